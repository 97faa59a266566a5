/*
 * Registers the widget types by ID and drives them from outside the providers. It lists the placed
 * widgets with their settings and computed placeholders, asks the launcher to pin a type, and
 * sends update broadcasts. Each broadcast carries the provider's canonical class name and widget
 * IDs under BaseWidget's keys, which BaseWidget.onReceive checks before calling onUpdate.
 */
package com.app.webview.Providers.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.app.webview.Providers.Widgets.Available.CompetitionStandingsWidget;
import com.app.webview.Providers.Widgets.Available.LeagueStandingsWidget;
import com.app.webview.Providers.Widgets.Available.RoundGamesWidget;
import com.app.webview.Providers.Widgets.Available.RoundLineupWidget;
import com.app.webview.Providers.Widgets.Available.RoundStandingsWidget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AndroidUtils;

public class WidgetProvider {

	/**
	 * Maps the ID used in manifests to a provider class; BaseWidget's constructor searches it in
	 * reverse to find its own type ID.
	 */
	public static final Map<String, Class> availableProviders = _defineProviders();

	private static Map<String, Class> _defineProviders() {
		HashMap<String, Class> providers = new HashMap<>();
		providers.put("roundGames", RoundGamesWidget.class);
		providers.put("competitionStandings", CompetitionStandingsWidget.class);
		providers.put("roundLineup", RoundLineupWidget.class);
		providers.put("roundStandings", RoundStandingsWidget.class);
		providers.put("leagueStandings", LeagueStandingsWidget.class);
		return providers;
	}

	/**
	 * Builds one JSON object for each placed widget, holding its type ID, Android widget ID,
	 * stored settings and its size, aspectRatio and backgroundColor values. Widgets whose type has
	 * no manifest are left out, and a failure on one widget skips only that widget.
	 */
	public static JSONArray getActiveInfo(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		JSONArray rtn = new JSONArray();
		for (Map.Entry<String, Class> entry: availableProviders.entrySet()) {
			int[] widgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, entry.getValue()));
			for (int androidID: widgetIDs) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("id", entry.getKey());
					obj.put("androidID", androidID);
					// A new provider instance is made only to reach _getManifest and
					// _replacePlaceholders, which need the type ID resolved in its constructor.
					BaseWidget widgetInstance = (BaseWidget) entry.getValue().getDeclaredConstructor().newInstance();
					WidgetManifest manifest = widgetInstance._getManifest(context);
					if (manifest != null) {
						JSONObject cfg = new JSONObject();
						for (WidgetManifest.WidgetSetting setting: manifest.settings) {
							cfg.put(setting.id, setting.getValue(context, androidID));
						}
						obj.put("settings", cfg);
						JSONObject info = new JSONObject();
						// Each placeholder is expanded on its own, so one failure drops only that
						// key from "config".
						for (String placeholder: new String[] {"size", "aspectRatio", "backgroundColor"}) {
							try {
								info.put(placeholder, widgetInstance._replacePlaceholders("%" + placeholder + "%", manifest, context, appWidgetManager, androidID));
							}
							catch (Throwable e) {
								AndroidUtils.reportError(e);
								e.printStackTrace();
							}
						}
						obj.put("config", info);

						rtn.put(obj);
					}
				}
				catch (Throwable e) {
					AndroidUtils.reportError(e);
					e.printStackTrace();
				}
			}
		}
		return rtn;
	}

	/**
	 * Pinning needs Android 8.0 and a launcher that supports it; without either, or for an unknown
	 * ID (matched ignoring case), nothing happens.
	 */
	public static void requestWidgetPin (Context context, String requestedID) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
			if (appWidgetManager.isRequestPinAppWidgetSupported()) {
				for (Map.Entry<String, Class> entry: availableProviders.entrySet()) {
					if (entry.getKey().equalsIgnoreCase(requestedID)) {
						ComponentName componentName = new ComponentName(context, entry.getValue());
						appWidgetManager.requestPinAppWidget(componentName,null,null);
						break;
					}
				}
			}
		}
	}

	/**
	 * Sends one update broadcast for typeID, matched exactly, and only when widgets of that type
	 * are placed.
	 */
	public static void updateOfType (Context context, String typeID) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		for (Map.Entry<String, Class> entry: availableProviders.entrySet()) {
			try {
				if (!TextUtils.equals(entry.getKey(), typeID))
					continue;

				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, entry.getValue()));
				if (appWidgetIds.length > 0) {
					// An explicit intent to the provider class, so only that receiver gets it.
					Intent intent = new Intent(context, entry.getValue());
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					intent.putExtra(BaseWidget.INTENT_PARAM_WIDGET_TYPE_ID, entry.getValue().getCanonicalName());
					intent.putExtra(BaseWidget.INTENT_PARAM_WIDGET_IDS, appWidgetIds);
					context.sendBroadcast(intent);
				}
				// Stops at the first matching ID, whether or not a broadcast was sent.
				break;
			}
			catch (Throwable e) {
				AndroidUtils.reportError(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like updateOfType but for every registered type that has placed widgets, with one
	 * broadcast each.
	 */
	public static void updateAll (Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		for (Map.Entry<String, Class> entry: availableProviders.entrySet()) {
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, entry.getValue()));
			if (appWidgetIds.length > 0) {
				Intent intent = new Intent(context, entry.getValue());
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intent.putExtra(BaseWidget.INTENT_PARAM_WIDGET_TYPE_ID, entry.getValue().getCanonicalName());
				intent.putExtra(BaseWidget.INTENT_PARAM_WIDGET_IDS, appWidgetIds);
				context.sendBroadcast(intent);
			}
		}
	}
}
