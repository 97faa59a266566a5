/*
 * Obtains a Firebase Cloud Messaging registration token and keeps it in a static field. init
 * initializes the default Firebase app and requests the token. When that asynchronous task
 * succeeds, setToken stores the result in token. getToken retries once after initializing Firebase
 * if the first request throws, and returns null when both attempts fail. A nested logger filters
 * Android log output by one shared static level.
 */
package com.app.webview.Providers.Notifications.FCM;

import android.content.Context;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmProvider {
    final static String TAG = "FCMprovider";
    /**
     * Written only through storeToken, so it stays null until the token task started by init
     * succeeds; readers such as NotificationsProvider.getToken may see null.
     */
    public static String token;

    private FcmProvider() {
    }

    public static void setToken(String t) {
        storeToken(t);
    }

    public static Task<String> getToken(Context c) {
        try {
                // If this throws, the catch initializes Firebase with the given context and tries
                // exactly once more.
                return FirebaseMessaging.getInstance().getToken();
        } catch (Throwable t) {

            try {
                    FirebaseApp.initializeApp(c);
                return FirebaseMessaging.getInstance().getToken();
            } catch (Throwable t2) {

                try {
                    FirebaseCrashlytics.getInstance().log("FirebaseApp initialization attempt failed");
                } catch (Throwable x) {
                    x.printStackTrace();
                }
                Logger.e("Error generating FCM token: " + t2);
                Utils.recordException(t2);
                // A null return means no token request was started; init checks for it before
                // attaching a listener.
                return null;
            }

        }
    }

    // Inicializa el proveedor
    public static void init(Context c) {

        try {
                FirebaseApp.initializeApp(c);
        } catch (Throwable t) {
            Logger.e("Error initializing Firebase: " + t);
            Utils.recordException(t);
        }

        Task<String> tokenTask = getToken(c);
        if (tokenTask != null) {
            // Runs later, on success only; a failed task leaves token unchanged.
            tokenTask.addOnSuccessListener(FcmProvider::setToken);
        }

    }

    private static void storeToken(String t) {
        token = t;
    }

    public static void setLoggingLevel(int level) {
        Logger.setLogLevel(level);
    }

    // custom logger
    public static class Logger {
        public static final int LEVEL_NONE = 0;
        public static final int LEVEL_ERROR = 1;
        public static final int LEVEL_WARNING = 2;
        public static final int LEVEL_DEBUG = 3;
        /**
         * A message is logged when sLogLevel is at least its own level. With the default DEBUG all
         * three methods log, and with NONE none do. For example, WARNING (2) logs e and w but not
         * d.
         */
        static int sLogLevel = LEVEL_DEBUG;

        public static void setLogLevel(int l) {
            sLogLevel = l;
        }

        public static void d(String m) {
            if (sLogLevel >= LEVEL_DEBUG) Log.d(TAG, m);
        }

        public static void e(String m) {
            if (sLogLevel >= LEVEL_ERROR) Log.e(TAG, m);
        }

        public static void w(String m) {
            if (sLogLevel >= LEVEL_WARNING) Log.w(TAG, m);
        }
    }
}
