/*
 * Receives provider tokens to forward to the backend, and incoming push messages.
 */
package com.app.webview.Providers.Notifications;

import com.google.firebase.messaging.RemoteMessage;

public interface NotificationsListener {
    void resendTokenToBackend(String provider, String token);
    void onMessage(RemoteMessage msg);
}
