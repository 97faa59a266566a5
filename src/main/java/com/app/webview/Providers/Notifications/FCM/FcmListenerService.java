package com.app.webview.Providers.Notifications.FCM;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import unnamed.AndroidUtils;
import unnamed.DispatchRunnable;
import unnamed.PendingTokenRunnable;
import unnamed.PushState;
import unnamed.SupportUtils;
import unnamed.TaskRunnable;
import unnamed.TokenRequestThread;
import unnamed.UrlEventTask;

public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(FcmProvider.TAG, "Received message from: " + remoteMessage.getFrom());

        Application app = AndroidUtils.application;

        // Application is not loaded yet
        if (app == null) {
            // The message is dropped and is not retried later.
            Log.e(FcmProvider.TAG, "No FCM listener available");
            return;
        }

        Map<String, String> data = remoteMessage.getData();

        // Messages with an "image" key are handled on a new background thread. All others are
        // posted to the main looper.
        if (!data.containsKey("image")) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(14, app, remoteMessage));
        } else {
            new Thread(new DispatchRunnable(app, data, remoteMessage, 6)).start();
        }

        // Updates widgets when "updateWidgets" is set
        // Accepted values: "true", "1" or widget type names (multiple types separated by comma)
        try {
            if (data.containsKey("updateWidgets")) {
                // A value that is not a String throws ClassCastException, which is caught and
                // reported below.
                String updateWidgetParam = data.get("updateWidgets");
                if (updateWidgetParam.equalsIgnoreCase("true") || updateWidgetParam.equalsIgnoreCase("1")) {
                    // Update all the widgets
                    WidgetProvider.updateAll(app);

                } else if (!(updateWidgetParam.equalsIgnoreCase("false") || updateWidgetParam.equalsIgnoreCase("0") || TextUtils.isEmpty(updateWidgetParam))) {
                    // Update option is probably a single widget type or a comma separated list of widget types
                    String[] widgetTypes = updateWidgetParam.split(",");
                    // Each entry is trimmed, so "a, b" updates types "a" and "b". String.split
                    // drops trailing empty entries, so "a," gives only "a", but "a,,b" still
                    // passes "" for the middle entry.
                    for (String type : widgetTypes) {
                        WidgetProvider.updateOfType(app, type.trim());
                    }
                }
            }

        } catch (Throwable e) {
            // Widget update errors are only reported. The message has already been dispatched
            // above, so it is unaffected.
            AndroidUtils.reportError(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onNewToken(final String newToken) {
        Log.d(FcmProvider.TAG, "Received token refresh broadcast");
        if (!TextUtils.isEmpty(newToken)) {
            PushState.token = newToken;
        }

        final Application context = AndroidUtils.application;

        // Without the application or the main activity, the token is handled by a task posted 10
        // seconds (10000 ms) later on the main looper.
        if(context != null) {
            MainActivity activity = MainActivity.instance;
            if(activity != null) {

                // Update the token stored
                if (TextUtils.isEmpty(newToken)) {
                    // An empty token starts a separate token request instead of storing an empty
                    // value.
                    new TokenRequestThread(activity, 0).start();
                } else {
                    activity.runOnUiThread(new UrlEventTask(activity, "fcm", newToken, 0));
                }

            } else {
                // The main activity is not ready yet, so we give it some time before processing the token
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(15, context, newToken), 10000);
            }
        } else {
            // The application is not ready yet, so we give it some time before processing the token
            new Handler(Looper.getMainLooper()).postDelayed(new PendingTokenRunnable(newToken, 1), 10000);
        }

        // AppsFlyer
        if(SupportUtils.appsFlyerEnabled && AndroidUtils.application != null) {
            // Runs regardless of the branches above, so AppsFlyer receives the token even when the
            // app is not ready yet.
            AppsFlyerLib.getInstance().updateServerUninstallToken(AndroidUtils.application, newToken);
        }
    }
}
