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

import unnamed.TaskDispatcher;

/**
 * Holds the native app configuration from app_config. The last downloaded copy is cached in
 * preferences, so it is available before a new download finishes.
 */
public abstract class RemoteConfig {
    public static List<Runnable> listeners = new ArrayList<Runnable>();

    public static Boolean loaded = false;

    public static JSONObject config = null;

    public static void init(Application app) {
        // Set before the URL check, so once init has run get() returns an empty object rather than
        // null, even with no URL configured.
        config = new JSONObject();

        String configUrl = app.getString(R.string.app_config);

        // Nothing to fetch when no config URL is set
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }

        SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), Activity.MODE_PRIVATE);

        try {
            String strConfig = pref.getString("appConfig", null);
            if (!TextUtils.isEmpty(strConfig)) {
                config = new JSONObject(strConfig);
                loaded = true;
            }
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().log("Unable to parse stored remote config: " + e);
            Utils.recordException(e);
            e.printStackTrace();
        }

        // Runs even when a cached copy was loaded, so a newer download replaces it.
        new Thread(new TaskDispatcher(28, app, pref)).start();
    }

    public static JSONObject get() {
        return config;
    }
}
