/*
 * Builds one JSON snapshot of app, device, configuration and window state and sends it to the web
 * page through the activity's JS bridge. sendInitialInfo is the entry point: on its first call it
 * creates Remote Config and starts an async fetch. It then fills the basic fields and merges in
 * remote config values (addRemoteConfig), screen margins (getWindowMargin) and platform API
 * availability (getAvailableApis). The public fields hold state read while the snapshot is built.
 * Delivery is held back until the bridge has received its first message; otherwise the send is
 * posted to the UI thread.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.RemoteConfig;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityInfoCollector {

    /**
     * Null until the first sendInitialInfo call creates it. addRemoteConfig dereferences it inside
     * its own catch, so calling it earlier is reported as an error rather than thrown.
     */
    public FirebaseRemoteConfig remoteConfig;
    public MainActivity activity;
    public String aaid;
    /**
     * Caches the pin-widget capability after the first query on API 26 or later; null means it has
     * not been asked yet.
     */
    public Boolean pinWidgetSupported;
    /**
     * When null, getWindowMargin reports only a top margin, derived from the status bar height.
     */
    public Insets windowInsets;
    public String userAgent;
    public JSONObject deviceInfo;
    public String installReferrer;
    /**
     * Passed to JSONObject.put as is, and org.json removes the key when the value is null, so an
     * unset value produces no firstRun entry.
     */
    public Boolean firstRun;

    /**
     * Copies every active remote config entry into a nested "remoteConfig" object, each under its
     * own key. For example, "42" becomes the number 42, "true" fails asLong and becomes the
     * boolean true, and "hello" fails both and stays a string.
     */
    public final void addRemoteConfig(JSONObject json) {
        try {
            JSONObject configJson = new JSONObject();
            Map<String, FirebaseRemoteConfigValue> values = this.remoteConfig.getAll();
            Iterator<String> it = values.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Each value is stored as a long, else as a boolean, else as a string.
                try {
                    configJson.put(key, values.get(key).asLong());
                } catch (Throwable notLong) {
                    try {
                        configJson.put(key, values.get(key).asBoolean());
                    } catch (Throwable notBoolean) {
                        try {
                            // Last attempt: the raw text. An entry that fails even here is left out.
                            configJson.put(key, values.get(key).asString());
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            // Reached only after every key is tried; any failure outside the per-key attempts
            // lands in the outer catch and leaves the remoteConfig key out.
            json.put("remoteConfig", configJson);
        } catch (Throwable e) {
            AndroidUtils.reportError(e);
        }
    }

    /**
     * Reports whether Google Play services is available, billing readiness, the advertising ID and
     * pin-widget support. Each part has its own catch, so one failure does not drop the others.
     */
    public final JSONObject getAvailableApis() {
        Boolean gmsAvailable;
        JSONObject json = new JSONObject();
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                gmsAvailable = true;
            } else {
                gmsAvailable = false;
            }
            json.put("gms", gmsAvailable);
            if (gmsAvailable.booleanValue()) {
                // The googleIAP entry appears only when a billing client already exists and Play
                // services is available.
                if (BillingManager.billingClient != null) {
                    json.put("googleIAP", BillingManager.isReady);
                } else {
                    // No client yet: this starts a connection and omits googleIAP from this
                    // result, so only a later call can report it.
                    BillingManager.connect(activity, new AdvertisingIdTask(this, 1));
                }
            }
        } catch (Throwable e) {
            AndroidUtils.reportError(e);
        }
        if (!TextUtils.isEmpty(this.aaid)) {
            try {
                json.put("aaid", this.aaid);
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (this.pinWidgetSupported == null) {
                    // Queried once and then reused from the field on later calls.
                    this.pinWidgetSupported = Boolean.valueOf(AppWidgetManager.getInstance(activity).isRequestPinAppWidgetSupported());
                }
                json.put("isRequestPinAppWidgetSupported", this.pinWidgetSupported);
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
        }
        return json;
    }

    /**
     * With insets known, reports top, bottom, right and left converted to dp. Without them, it
     * reports only top: the status bar height in dp when content is drawn under the status bar,
     * else 0.
     */
    public final JSONObject getWindowMargin() throws JSONException {
        JSONObject json = new JSONObject();
        Insets insets = this.windowInsets;
        int top = 0;
        if (insets != null) {
            json.put("top", AndroidUtils.pxToDp(activity, insets.top));
            BannerManager holder = BannerManager.current;
            // If the banner manager has a view, bottom is reported as 0.
            if (holder == null || holder.adView == null) {
                json.put("bottom", AndroidUtils.pxToDp(activity, this.windowInsets.bottom));
            } else {
                json.put("bottom", 0);
            }
            json.put("right", AndroidUtils.pxToDp(activity, this.windowInsets.right));
            json.put("left", AndroidUtils.pxToDp(activity, this.windowInsets.left));
        } else {
            Window window = activity.getWindow();
            // Translucent status bar or fullscreen layout: content starts under the status bar.
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // An identifier of 0 means the dimension was not found, so top stays 0 before
                // conversion.
                if (identifier > 0) {
                    top = activity.getResources().getDimensionPixelSize(identifier);
                }
                top = AndroidUtils.pxToDp(activity, top);
            }
            json.put("top", top);
        }
        return json;
    }

    public final void sendInitialInfo() {
        String packageName = "";
        // Remote Config is created only once; later calls reuse it and do not fetch again.
        if (this.remoteConfig == null) {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            this.remoteConfig = config;
            // Apply a one-hour minimum fetch interval, then fetch and activate the config. The
            // completion listener is scoped to the activity.
            config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
            // fetchAndActivate is asynchronous, so the addRemoteConfig call below sees the values
            // that were active before this fetch completes.
            config.fetchAndActivate().addOnCompleteListener(activity, new FetchCompleteListener(this));
        }
        JSONObject json = new JSONObject();
        try {
            try {
                // If the lookup fails, bundle is sent as the empty string.
                packageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            json.put("bundle", packageName);
            json.put("version", AndroidUtils.getAppVersionName(activity));
            // A fixed literal; it is not read from the installed package, unlike version.
            json.put("versionCode", 220);
            json.put("locale", Locale.getDefault().toString());
            json.put("os", "Android " + Build.VERSION.RELEASE);
            json.put("device", Build.MODEL);
            json.put("firstRun", this.firstRun);
            if (!TextUtils.isEmpty(this.installReferrer)) {
                json.put("installReferrer", this.installReferrer);
            }
            // Each optional section below has its own catch, so a failure in one still lets the
            // rest be added.
            addRemoteConfig(json);
            try {
                JSONArray activeInfo = WidgetProvider.getActiveInfo(activity);
                if (activeInfo != null && activeInfo.length() > 0) {
                    json.put("widgets", activeInfo);
                }
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            try {
                Map conversionData = AppsFlyerData.conversionData;
                if (conversionData != null) {
                    json.put("appsFlyer", AndroidUtils.mapToJson(conversionData));
                }
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            try {
                json.put("nativeAppRemoteConfig", RemoteConfig.config);
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            try {
                // darkMode is added only when true.
                if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    json.put("darkMode", true);
                }
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            try {
                json.put("is24HourFormat", DateFormat.is24HourFormat(activity));
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            try {
                json.put("windowMargin", getWindowMargin());
            } catch (Throwable e) {
                AndroidUtils.reportError(e);
            }
            json.put("availableAPIs", getAvailableApis());
        } catch (JSONException e) {
            AndroidUtils.reportError(e);
        }
        // Before the page's first bridge message, sending is deferred to a listener; after it,
        // sending runs on the UI thread right away.
        if (!activity.jsBridge.isFirstMessageReceived()) {
            activity.jsBridge.addOnFirstMessageReceivedListener(new InfoSender(this, json, 0));
        } else {
            activity.runOnUiThread(new InfoSender(this, json, 1));
        }
    }
}
