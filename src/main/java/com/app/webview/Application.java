/*
 * Sets up process-wide state when the app process starts and turns push messages into system
 * notifications. onCreate stores the instance and app name in statics, loads the remote config,
 * runs the AppsFlyer start now or queues it on RemoteConfig.listeners, and registers Firebase
 * Messaging so its token lands in PushState. handleRemoteMessage drops widget-only messages and
 * passes the rest to showNotification, which creates the channel, a tap intent for MainActivity
 * carrying the message data as JSON, and the notification itself. Both static methods read
 * instance, so they do nothing until onCreate has run.
 */
package com.app.webview;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.webview.Providers.RemoteConfig;
import com.biwenger.app.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.PushState;
import unnamed.TaskRunnable;

/**
 * Starts the app's services before any activity: the remote config (cached copy at once, then the
 * download), AppsFlyer and push; and shows the notifications of push messages.
 */
public class Application extends android.app.Application {
    /**
     * Channel id shared by the channel that is created and every builder; on Android O and later a
     * notification is only shown on a channel that exists, which is why showNotification creates
     * the channel every time.
     */
    public static final String NOTIFICATION_CHANNEL = "default";

    public static String appName;
    public static boolean debug;
    /**
     * Set in onCreate and null before that; the static push methods return early while it is null.
     */
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AndroidUtils.application = this;
        appName = getString(R.string.app_name);
        // Read from the FLAG_DEBUGGABLE bit of the installed app, so it follows the build and not
        // any runtime setting; AmazonAdapter reads it to turn on logging and testing.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // The cached config is in place at once; the download (TaskDispatcher 28) replaces it.
        RemoteConfig.init(this);

        // AppsFlyer starts now when enabled locally or when a config is at hand, else once the
        // config arrives (its "SDKs" may turn it off).
        final boolean appsFlyerLocal = getResources().getBoolean(R.bool.appsflyer_enabled);
        Runnable appsFlyerStart = () -> {
            try {
                // Every failure is caught here, so a failing start never escapes onCreate or the
                // later listener call that runs it.
                new TaskRunnable(16, Boolean.valueOf(appsFlyerLocal), this).run();
            } catch (Throwable t) {
                Log.e("AppsFlyer", t.toString());
                AndroidUtils.reportError(t);
            }
        };
        // Example: local flag false and no config loaded yet, so the runnable goes onto
        // RemoteConfig.listeners and runs only when that list is called.
        if (RemoteConfig.loaded || appsFlyerLocal) {
            appsFlyerStart.run();
        } else {
            RemoteConfig.listeners.add(appsFlyerStart);
        }

        // Push: Firebase Messaging is the provider; its token is kept in PushState when it comes.
        try {
            FirebaseApp.initializeApp(this);
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            // The provider name is set only after getInstance succeeds, so a Firebase failure
            // leaves it unchanged.
            AndroidUtils.pushProvider = "fcm";
            // The token arrives asynchronously and no failure listener is attached, so until then,
            // or after a failed fetch, PushState.token keeps its earlier value.
            messaging.getToken().addOnSuccessListener(token -> PushState.token = token);
        } catch (Throwable t) {
            Log.e("FCMprovider", "Error initializing Firebase: " + t);
            AndroidUtils.reportError(t);
        }
    }

    /**
     * A push message on the main thread: a message that only asks for a widget update (done by
     * FcmListenerService) shows nothing; any other is shown at once (FcmListenerService hands one
     * with an "image" to DispatchRunnable 6 itself).
     */
    public static void handleRemoteMessage(RemoteMessage msg, String source) {
        Application app = instance;
        if (app == null) {
            return;
        }
        Map<String, String> data = msg.getData();
        Log.d("FCMprovider", "Message from " + msg.getFrom() + (source == null ? "" : " (" + source + ")") + ": " + data);
        // Content means a notification part or a non-empty data "title" or "body"; a message that
        // has both content and "updateWidgets" is still shown.
        boolean hasContent = msg.getNotification() != null || !TextUtils.isEmpty(data.get("title")) || !TextUtils.isEmpty(data.get("body"));
        if (!hasContent && data.containsKey("updateWidgets")) {
            return;
        }
        showNotification(msg, null);
    }

    /**
     * Shows the message as a notification (title and body from its notification part, else from
     * its data), with the image when there is one. A tap opens MainActivity with the message data,
     * which reaches the page as "pushReceived".
     */
    public static void showNotification(RemoteMessage msg, Bitmap image) {
        Application app = instance;
        if (app == null) {
            return;
        }
        Map<String, String> data = msg.getData();
        RemoteMessage.Notification notification = msg.getNotification();
        // Each field falls back on its own: a notification part that has only a title still takes
        // its body from the data.
        String title = notification != null && notification.getTitle() != null ? notification.getTitle() : data.get("title");
        String body = notification != null && notification.getBody() != null ? notification.getBody() : data.get("body");
        if (TextUtils.isEmpty(title)) {
            // Example: an empty title with body "x" is shown under the app name with text "x".
            title = appName;
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same message id gives the same notification id and PendingIntent request code, so a
        // repeated message replaces its earlier notification; without an id the current time cut
        // to an int is used, so such messages stack.
        int id = msg.getMessageId() != null ? msg.getMessageId().hashCode() : (int) System.currentTimeMillis();

        Intent intent = new Intent(app, MainActivity.class);
        intent.setAction("webviewapp_push");
        intent.putExtra("webviewapp_push", new JSONObject(data).toString());
        // NEW_TASK is required to start an activity from the application context; SINGLE_TOP lets
        // a MainActivity already on top take the intent instead of a second copy starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT makes a reused request code carry the newest data; FLAG_IMMUTABLE is
        // required for pending intents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (image != null) {
            // The one bitmap serves as both the collapsed large icon and the expanded picture.
            builder.setLargeIcon(image).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }
        manager.notify(id, builder.build());
    }
}
