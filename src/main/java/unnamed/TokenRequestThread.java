/*
 * Background thread for the FCM token. It blocks on the token task, stores the token and posts a
 * UrlEventTask to the UI thread. On failure it reports the error and, for code 0 only, schedules a
 * single retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.webview.MainActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Fetches the FCM token, keeps it in PushState and sends it to the page ("pushToken"). Code 0 is a
 * first request: if it fails, ContactsRunnable 7 asks again 10 s later with code 1, which does not
 * retry.
 */
public final class TokenRequestThread extends Thread {
    public final MainActivity activity;
    public final int code;

    public TokenRequestThread(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // Tasks.await blocks this thread until the task completes, which is why the work runs
            // off the main thread.
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            PushState.token = token;
            activity.runOnUiThread(new UrlEventTask(activity, "fcm", token, 0));
        } catch (Throwable t) {
            Log.e("FCMprovider", "Error generating FCM token: " + t);
            AndroidUtils.reportError(t);
            if (code == 0) {
                // The retry runs on the main looper after 10000 ms and uses ContactsRunnable 7,
                // which starts the request again with code 1.
                new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(activity, 7), 10000L);
            }
        }
    }
}
