/*
 * Renders a home-screen widget as one image whose URL and tap target come from a stored manifest
 * matched to the subclass. Updates come in through onUpdate, onAppWidgetOptionsChanged and the
 * broadcasts handled in onReceive, and each widget ID then goes through _updateWidgetInstance.
 * That method fills the manifest's URL template with _replacePlaceholders and passes the result to
 * _setImageURL, which loads the bitmap on a worker thread and posts the views back on the main
 * looper. Two static maps keyed by widget ID are shared by all subclasses: one throttles
 * refreshes, the other tracks running downloads.
 */
package com.app.webview.Providers.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.webview.MainActivity;
import com.biwenger.app.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.AndroidUtils;
import unnamed.Localization;
import unnamed.VideoUtil;

public abstract class BaseWidget extends AppWidgetProvider {

	/**
	 * Extra keys of the update broadcast built by WidgetProvider; onReceive acts only when the
	 * type extra equals this class's canonical name.
	 */
	public static final String INTENT_PARAM_WIDGET_TYPE_ID = "bwgWidgetTypeID";
	public static final String INTENT_PARAM_WIDGET_IDS = "bwgWidgetIds";
	protected final String _widgetTypeID;
	/**
	 * Time in milliseconds of the last accepted image refresh for each widget ID; static, so it is
	 * shared by every instance and subclass.
	 */
	protected static final HashMap<Integer, Long> _lastImageUpdates = new HashMap<>();
	protected String _currentImageURL;
	private static final HashMap<Integer, Thread> _downloadThreads = new HashMap<>();

	/**
	 * Looks up the key in WidgetProvider.availableProviders whose class matches this instance and
	 * uses it as the manifest ID; it stays null when no entry matches.
	 */
	public BaseWidget () {
		String widgetType = null;
		for (Map.Entry<String, Class> e: WidgetProvider.availableProviders.entrySet()) {
			if (e.getValue().getCanonicalName() == getClass().getCanonicalName()) {
				widgetType = e.getKey();
				break;
			}
		}
		_widgetTypeID = widgetType;
	}

	//region utils
	public WidgetManifest _getManifest (Context context) {
		return WidgetManifest.getFor(context, _widgetTypeID);
	}

	/**
	 * Fills in %size%, %aspectRatio%, %backgroundColor% and %setting-<id>% from the widget's
	 * current options and stored settings; it serves the image URL, the click URL and
	 * WidgetProvider.getActiveInfo.
	 */
	public String _replacePlaceholders(String template, WidgetManifest manifest, Context context, AppWidgetManager appWidgetManager, int widgetID) {
		String v = template;
		Bundle opts = appWidgetManager.getAppWidgetOptions(widgetID);
		int w;
		int h;
		ArrayList<SizeF> listSizes = null;
		// From Android 12 the options carry the list of sizes the widget may take, and the first
		// entry is used when present.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			listSizes = opts.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
		}
		if (listSizes != null && !listSizes.isEmpty()) {
			w = AndroidUtils.dpToPx(context, listSizes.get(0).getWidth());
			h = AndroidUtils.dpToPx(context, listSizes.get(0).getHeight());
		}
		else {
			// On older versions, or when the size list is empty, the min-width and max-height
			// option values are used.
			w = AndroidUtils.dpToPx(context, opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
			h = AndroidUtils.dpToPx(context, opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
		}

		v = v.replace("%size%", w + "x" + h);

		Float aspectRatio = new Float((float) w / (float) h);
		// Rounded to one decimal: 400x300 gives 1.333, times 10 is 13.33, which rounds to 13,
		// divided by 10 gives 1.3.
		aspectRatio = new Float(Math.round(aspectRatio * 10.0)/10.0);
		v = v.replace("%aspectRatio%", aspectRatio.toString());

		int color = manifest.backgroundColor != null ? manifest.backgroundColor : context.getResources().getColor(R.color.primary_color);
		// The alpha byte is masked off and six uppercase hex digits are written, so 0xFF1E88E5
		// becomes "1E88E5".
		v = v.replace("%backgroundColor%", String.format("%06X", color & 0xFFFFFF));

		// Setting placeholders look like "%setting-<id>%". A setting that has no stored value and
		// no default resolves to an empty string.
		if (v.contains("%")) {
			for (WidgetManifest.WidgetSetting set: manifest.settings) {
				v = v.replace("%setting-" + set.id + "%", Objects.toString(set.getValue(context, widgetID), ""));
			}
		}

		return v;
	}

	/**
	 * Data URLs are decoded inline; any other URL is loaded on a background thread through
	 * VideoUtil.loadBitmapCached with a "widgets" folder in the cache directory.
	 */
	public void _setImageURL (final Context context, final AppWidgetManager appWidgetManager, final int appWidgetID, final String imageURL) {
		// Refreshes of the same widget within 10000 ms of the last accepted one are dropped: a
		// call 4000 ms later returns here without touching the views.
		if (_lastImageUpdates.containsKey(appWidgetID) && System.currentTimeMillis() - _lastImageUpdates.get(appWidgetID) < 10000)
			return;
		_lastImageUpdates.put(appWidgetID, System.currentTimeMillis());
		_currentImageURL = imageURL;
		// A download still running for this widget is interrupted and removed from the map before
		// a new one starts.
		if (_downloadThreads.containsKey(appWidgetID)) {
			try {
				_downloadThreads.get(appWidgetID).interrupt();
				_downloadThreads.remove(appWidgetID);
			}
			catch (Exception e) {
				AndroidUtils.reportError(e);
				e.printStackTrace();
			}
		}
		// Only the views changed on this object are sent through partiallyUpdateAppWidget, so the
		// rest of the layout keeps its state.
		final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);
		try {
			// Inline data: URLs are decoded on this thread and the views pushed at once.
			if (imageURL.startsWith("data:")) {
				Bitmap bitmap;
				try {
					bitmap = VideoUtil.loadBitmap(imageURL);
				}
				catch (IOException e) {
					bitmap = null;
				}
				rv.setImageViewBitmap(R.id.widget_image, bitmap);
				rv.setViewVisibility(R.id.widget_progress, View.GONE);
				rv.setViewVisibility(R.id.widget_image, View.VISIBLE);
				appWidgetManager.partiallyUpdateAppWidget(appWidgetID, rv);
				return;
			}

			rv.setViewVisibility(R.id.widget_progress, View.VISIBLE);
			rv.setViewVisibility(R.id.widget_image, View.GONE);
			appWidgetManager.partiallyUpdateAppWidget(appWidgetID, rv);
			final Handler h = new Handler(Looper.getMainLooper());
			Thread t = new Thread(() -> {
				Bitmap bitmap;
				try {
					bitmap = VideoUtil.loadBitmapCached(imageURL, new File(context.getCacheDir(), "widgets"), -1);
				}
				catch (Throwable e) {
					AndroidUtils.reportError(e);
					e.printStackTrace();
					return;
				}

				// The views are updated through a Handler on the main looper; the click intent
				// uses the widget ID as its request code, so each widget keeps its own
				// PendingIntent.
				h.post(() -> {
					try {
						rv.setImageViewBitmap(R.id.widget_image, bitmap);
						WidgetManifest manifest = _getManifest(context);
						if (manifest != null) {
							Intent i = new Intent(context, MainActivity.class);
							i.setAction("webviewapp_widget");
							i.putExtra("webviewapp_widget", _replacePlaceholders(manifest.clickUrlTemplate, manifest, context, appWidgetManager, appWidgetID));
							rv.setOnClickPendingIntent(android.R.id.background, PendingIntent.getActivity(context, appWidgetID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
						}
					}
					catch (Exception e) {
						AndroidUtils.reportError(e);
						e.printStackTrace();
					}
					finally {
						// Runs even if building the click intent failed, so the image replaces the
						// progress view and the thread entry is cleared.
						rv.setViewVisibility(R.id.widget_progress, View.GONE);
						rv.setViewVisibility(R.id.widget_image, View.VISIBLE);
						appWidgetManager.partiallyUpdateAppWidget(appWidgetID, rv);
						_downloadThreads.remove(appWidgetID);
					}
				});
			});
			t.start();
			_downloadThreads.put(appWidgetID, t);
		}
		catch (Exception e) {
			AndroidUtils.reportError(e);
			e.printStackTrace();
			rv.setViewVisibility(R.id.widget_progress, View.GONE);
			rv.setViewVisibility(R.id.widget_image, View.VISIBLE);
			appWidgetManager.partiallyUpdateAppWidget(appWidgetID, rv);
		}
	}

	public void _trackEvent (Context context, String eventName, Bundle payload) {
		try {
			FirebaseAnalytics.getInstance(context).logEvent(eventName, payload);
		}
		catch (Throwable e) {
			AndroidUtils.reportError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Sets the manifest's background color if it has one, then, for type "image" (any case), shows
	 * the expanded image URL. A missing manifest shows an error toast; any other type is only
	 * reported.
	 */
	public void _updateWidgetInstance (Context context, AppWidgetManager appWidgetManager, final int appWidgetId) {
		WidgetManifest manifest = WidgetManifest.getFor(context, _widgetTypeID);
		if (manifest == null) {
			Toast.makeText(context, Localization.getString(context, "error", "An error occurred, please try again"), Toast.LENGTH_SHORT).show();
			return;
		}

		if (manifest.backgroundColor != null) {
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);
			rv.setInt(android.R.id.background, "setBackgroundColor", manifest.backgroundColor);
			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv);
		}

		if (manifest.type != null && manifest.type.equalsIgnoreCase("image")) {
			String imageURL = _replacePlaceholders(manifest.imageUrlTemplate, manifest, context, appWidgetManager, appWidgetId);
			_setImageURL(context, appWidgetManager, appWidgetId, imageURL);
		}
		else {
			Throwable e = new Exception("Unrecognized widget type: '" + manifest.type + "' for widget " + _widgetTypeID);
			AndroidUtils.reportError(e);
			e.printStackTrace();
		}
	}
	//endregion

	//region overrides
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// Clearing the timestamp lets a resize reload the image at once, since size and aspect
		// ratio feed the URL.
		_lastImageUpdates.remove(appWidgetId);
		_updateWidgetInstance(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Deletes the stored setting values of each removed widget; without a manifest they stay
		// in preferences.
		WidgetManifest manifest = _getManifest(context);
		if (manifest != null) {
			for (int appWidgetId: appWidgetIds) {
				for (WidgetManifest.WidgetSetting set : manifest.settings) {
					set.removeValue(context, appWidgetId);
				}
			}
		}

		Bundle b = new Bundle();
		b.putString("label", _widgetTypeID);
		b.putString("platform", "app-android");
		_trackEvent(context, "widget_removed", b);
	}

	@Override
	public void onEnabled(Context context) {
		Bundle b = new Bundle();
		b.putString("label", _widgetTypeID);
		b.putString("platform", "app-android");
		_trackEvent(context, "widget_enabled", b);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard callbacks using EXTRA_APPWIDGET_IDS; the
		// branches below handle the app being replaced and the custom-keyed update from
		// WidgetProvider.
		super.onReceive(context, intent);
		try {
			if (intent != null && intent.getAction() != null && context != null) {
				if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED) || (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) && intent.getData().getSchemeSpecificPart().equals(context.getPackageName()))) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
						if (appWidgetIds != null && appWidgetIds.length > 0) {
							onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
						}
					}
				}
				else if (intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						String widgetTypeID = extras.getString(INTENT_PARAM_WIDGET_TYPE_ID);
						int[] appWidgetIds = extras.getIntArray(INTENT_PARAM_WIDGET_IDS);
						// The type extra holds a canonical class name, so a broadcast meant for
						// another provider is ignored.
						if (TextUtils.equals(widgetTypeID, this.getClass().getCanonicalName()) && appWidgetIds != null && appWidgetIds.length > 0) {
							onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each ID is updated in turn, and one "widget_updated" event is logged per call, not per
		// widget.
		for (final int appWidgetId: appWidgetIds)
			_updateWidgetInstance(context, appWidgetManager, appWidgetId);

		Bundle b = new Bundle();
		b.putString("label", _widgetTypeID);
		b.putString("platform", "app-android");
		_trackEvent(context, "widget_updated", b);
	}
	//endregion
}
