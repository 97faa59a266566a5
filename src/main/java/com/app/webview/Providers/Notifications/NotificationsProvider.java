/*
 * Selects a push provider and routes token resends to a registered listener. init stores the
 * listener and, only when Google Play services report success, selects FCM and starts FcmProvider;
 * otherwise no provider is set and getToken returns null. resendToken goes through dispatchResend
 * to resendTokenToBackend, which calls the listener or, if none is registered, posts a retry to
 * the main thread. All state is static and shared by every caller.
 */
package com.app.webview.Providers.Notifications;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.webview.Providers.Notifications.FCM.FcmProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class NotificationsProvider {
    public static final String PROVIDER_FCM = "fcm";
    public static final String PROVIDER_HMS = "hms";

    private static NotificationsListener _listener;
    private static String _provider;

    public static void resendToken(String provider, String token) {
        dispatchResend(provider, token);
    }

    public static NotificationsListener getListener() {
        return _listener;
    }

    // Esta función devuelve el proveedor y el token en un array
    public static String[] getToken(Context c) {
        String type = _provider;

        if (TextUtils.isEmpty(type)) {
            // Null before init has run, or when Play services were not available at init.
            return null;
        }

        if (type.equals(PROVIDER_FCM)) {
            // The token part may still be null while the FCM request is pending, giving {"fcm",
            // null}.
            return new String[]{PROVIDER_FCM, FcmProvider.token};
        }

        return null;
    }

    // Inicializa el proveedor
    public static void init(Context c, NotificationsListener l) {
        _listener = l;

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS) {
            _provider = PROVIDER_FCM;
            FcmProvider.init(c);
        }
    }

    private static void dispatchResend(final String provider, final String token) {
        resendTokenToBackend(provider, token);
    }

    public static void resendTokenToBackend(String provider, String token) {
        NotificationsListener l = NotificationsProvider.getListener();
        if (l != null) {
            l.resendTokenToBackend(provider, token);
        } else {
            // try later if listener is not available yet
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationsProvider.resendTokenToBackend(provider, token);
                }
            }, 10000); // try later after a timeout
        }
    }
}
