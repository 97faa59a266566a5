package com.app.webview.Providers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.webview.Application;
import com.app.webview.Helpers.Utils;
import com.app.webview.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the native app configuration from remote_config_url. The last downloaded copy is cached in
 * preferences, so it is available before a new download finishes.
 */
public abstract class RemoteConfig {
    public static List<Runnable> onConfigReceived = new ArrayList<Runnable>();

    public static Boolean available = false;

    private static JSONObject _config = null;

    public static void init(Application app) {
        // Set before the URL check, so once init has run get() returns an empty object rather than
        // null, even with no URL configured.
        _config = new JSONObject();

        String configUrl = app.getString(R.string.remote_config_url);

        // Nothing to fetch when no config URL is set
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }

        SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), Activity.MODE_PRIVATE);

        try {
            String strConfig = pref.getString("appConfig", null);
            if (!TextUtils.isEmpty(strConfig)) {
                _config = new JSONObject(strConfig);
                available = true;
            }
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().log("Unable to parse stored remote config: " + e);
            Utils.recordException(e);
            e.printStackTrace();
        }

        // Runs even when a cached copy was loaded, so a newer download replaces it.
        new Thread(() -> _fetchRemoteConfig(app, pref)).start();
    }

    public static JSONObject get() {
        return _config;
    }


    private static void _fetchRemoteConfig(Application app, SharedPreferences pref) {
        String strConfig = null;

        try {
            // Up to 5 attempts, 10 s apart. A sleep follows every failed attempt, including the
            // last, so giving up takes about 50 s. An empty but non-null response ends the loop
            // and is treated as a failure below.
            for (int idx = 0; idx < 5 && strConfig == null; idx++) {
                strConfig = Utils.downloadString(app.getString(R.string.remote_config_url));
                if (strConfig == null) {
                    // If the download did not succeeded we will wait 10 sec and try again
                    Thread.sleep(10000);
                }
            }

            if (TextUtils.isEmpty(strConfig)) {
                FirebaseCrashlytics.getInstance().log("Unable to download remote config @ '" + app.getString(R.string.remote_config_url) + "'");
                return;
            }

            _config = new JSONObject(strConfig);
            available = true;

            try {
                pref.edit().putString("appConfig", strConfig).apply();
            } catch (Throwable e) {
                Utils.recordException(e);
                e.printStackTrace();
            }

            // Notify listeners that we downloaded the config
            if (onConfigReceived != null) {
                for (Runnable task: onConfigReceived) {
                    task.run();
                }
                onConfigReceived.clear();
            }
        } catch (Throwable e) {
            Utils.recordException(e);
            e.printStackTrace();
        }
    }
}
