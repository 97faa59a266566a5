/*
 * Collects app, device, locale, first-run, install referrer, Firebase Remote Config, AppsFlyer,
 * native app config, dark mode, 24-hour format, status-bar margin and available-API data into one
 * JSON object and sends it to the web app as an "appInfo" event. The constructor records first-run
 * state in private preferences, asks for the install referrer only on first run, and fetches the
 * advertising ID on a background thread. The first send() also sets up Remote Config, and a
 * successful fetch calls send() again; so does a finished IAP initialization. The event can
 * therefore go out several times, each time with whatever asynchronous values have arrived, and
 * values still missing are left out.
 */
package com.app.webview.Providers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import callbacks.InstallReferrerListener;

import com.android.installreferrer.api.InstallReferrerClient;
import com.app.webview.Helpers.AppsFlyerHelper;
import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.InAppPurchases.Google.IAPProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    private MainActivity _activity;
    /**
     * Stays null until the first send(); a non-null value marks Remote Config setup as done.
     */
    private FirebaseRemoteConfig _firebaseRemoteConfig = null;
    private Boolean _isFirstRun = false;
    /**
     * Never assigned in this class; it is only read, and sent only when non-empty.
     */
    public String _installReferrer = null;

    public AppInfo(MainActivity activity) {
        _activity = activity;

        try {
            SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
            // The default of true makes a missing key count as a first run, and the flag is saved
            // as false at once so later launches read false.
            _isFirstRun = pref.getBoolean("firstRun", true);
            if (_isFirstRun) {
                pref.edit().putBoolean("firstRun", false).apply();
                _getInstallReferrer();
            }
        } catch (Throwable error) {
            Utils.recordException(error);
        }

        // The advertising ID lookup blocks, so it runs off the UI thread; until it finishes _adsID
        // is null and "aaid" is omitted.
        AsyncTask.execute(() -> _fetchAdvertisingId());
    }

    /**
     * Written by the background lookup and read later when the info is built on the UI thread.
     */
    private String _adsID = null;

    private void _fetchAdvertisingId() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_activity.getApplicationContext());
            _adsID = adInfo.getId();
        } catch (Throwable error) {
            Log.e("AppInfo", error.toString());
            // Missing Play services is only logged, while any other failure is also recorded.
            if (!(error instanceof GooglePlayServicesNotAvailableException)) {
                Utils.recordException(error);
            }
        }
    }

    private JSONObject _getAvailableAPIs() {
        JSONObject result = new JSONObject();

        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            Boolean hasGMS = googleAPI.isGooglePlayServicesAvailable(_activity) == ConnectionResult.SUCCESS;

            result.put("gms", hasGMS);

            // Without Play services neither "googleIAP" nor IAP initialization happens.
            if (hasGMS) {
                if (IAPProvider.isInitialized()) {
                    result.put("googleIAP", IAPProvider.isAvailable);
                } else {
                    // While IAP is not initialized, "googleIAP" is omitted and initialization is
                    // started; its callback calls send() on the UI thread, so a later event
                    // carries the flag.
                    IAPProvider.initialize(_activity, () -> _activity.runOnUiThread(this::send));
                }
            }
        } catch (Throwable error) {
            Utils.recordException(error);
        }

        if (!TextUtils.isEmpty(_adsID)) {
            try {
                result.put("aaid", _adsID);
            } catch (Throwable error) {
                Utils.recordException(error);
            }
        }

        return result;
    }

    private void _getInstallReferrer() {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(_activity).build();
        referrerClient.startConnection(new InstallReferrerListener(28, referrerClient,this));
    }

    private JSONObject _getWindowMargin() throws JSONException {
        JSONObject margins = new JSONObject();

        int topMargin = 0;

        // "top" is the status-bar height converted by pixel2web, or 0 when content is not drawn
        // behind the bar.
        if (_isBehindStatusBar()) {
            topMargin = Utils.getStatusBarHeight(_activity);
            topMargin = Utils.pixel2web(_activity, topMargin);
        }

        margins.put("top", topMargin);

        return margins;
    }

    public boolean _isBehindStatusBar() {
        Window window = _activity.getWindow();
        //  a translucent status bar lets the content draw behind it
        int isTranslucent = window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isTranslucent == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            return true;
        }

        //  a layout-fullscreen window also draws behind the status bar
        if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
            return true;
        }

        //  otherwise we are not behind the status bar
        return false;
    }

    private void _handleSendComplete(Task <Boolean> task) {
        // A failed fetch triggers no resend, so the earlier event stays the last one.
        if (task.isSuccessful()) {
            send();
        }
    }

    public void send() {
        // Only the first call configures Remote Config with a 3600-second minimum fetch interval
        // and starts fetchAndActivate; the resend from its completion skips this block and only
        // sends again.
        if (_firebaseRemoteConfig == null) {
            _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            _firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            _firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(_activity, task -> _handleSendComplete(task));
        }

        // Each call sends right away with the values active at that moment, which may be defaults
        // before the fetch completes.
        _activity.runOnUiThread(() -> _sendAppInfo());
    }

    private void _sendAppInfo() {
        JSONObject info = new JSONObject();

        // Each optional section has its own try, so one failing section does not drop the others;
        // the outer catch covers only the unguarded puts.
        try {
            //  Add application info
            info.put("bundle", Utils.getAppName(_activity));
            info.put("version", Utils.getAppVersion(_activity));
            info.put("versionCode", 181);
            info.put("locale", Locale.getDefault().toString());

            //  Add OS info
            info.put("os", "Android " + Build.VERSION.RELEASE);
            info.put("device", Build.MODEL);

            //  Add first run info
            info.put("firstRun", _isFirstRun);

            if (!TextUtils.isEmpty(_installReferrer)) {
                info.put("installReferrer", _installReferrer);
            }

            //  Add remote configurations
            try {
                JSONObject remoteConfig = new JSONObject();
                // Relies on send() having set _firebaseRemoteConfig before this runs.
                Map<String, FirebaseRemoteConfigValue> allValues = _firebaseRemoteConfig.getAll();

                // Each value is tried as long, then boolean, then string, and the first conversion
                // that succeeds wins: "42" becomes 42, "true" fails asLong and becomes true, "abc"
                // becomes the string. A value failing all three is dropped.
                for (String key : allValues.keySet()) {
                    try {
                        remoteConfig.put(key, allValues.get(key).asLong());
                    } catch (Throwable err) {
                        try {
                            remoteConfig.put(key, allValues.get(key).asBoolean());
                        } catch (Throwable err2) {
                            try {
                                remoteConfig.put(key, allValues.get(key).asString());
                            } catch (Throwable err3) {

                            }
                        }
                    }
                }

                info.put("remoteConfig", remoteConfig);
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add AppsFlyer conversion data
            try {
                Map<String, Object> afData = AppsFlyerHelper.lastData;
                if (afData != null) {
                    info.put("appsFlyer", Utils.map2json(afData));
                }
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add native app configuration
            try {
                info.put("nativeAppRemoteConfig", RemoteConfig.get());
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add if system is dark mode
            try {
                int uiMode = _activity.getResources().getConfiguration().uiMode;
                // "darkMode" is only added when night mode is on; otherwise the key is absent
                // rather than false.
                if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    info.put("darkMode", true);
                }
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add if system is configured at 24h
            try {
                Boolean is24h = DateFormat.is24HourFormat(_activity);
                info.put("is24HourFormat", is24h);
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add the window margins taken by the status bar
            try {
                JSONObject margins = _getWindowMargin();
                info.put("windowMargin", margins);
            } catch (Throwable err) {
                Utils.recordException(err);
            }

            //  Add available APIs
            info.put("availableAPIs", _getAvailableAPIs());
        } catch (JSONException err) {
            Utils.recordException(err);
        }

        // The event is sent even if building stopped early on a JSONException, carrying whatever
        // keys were already put.
        _activity.webApp.sendWebEvent("appInfo", info);
    }
}
