/*
 * Each retry posts a fresh instance with attempt + 1 on the main looper, so checks repeat with no
 * limit until AndroidUtils.application is set. The token is handed over once, through TaskRunnable
 * kind 15 run inline.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.webview.Application;

/**
 * Holds a new FCM token until the application exists, checking again every 10 seconds; then it is
 * handled like any token (TaskRunnable 15). attempt counts the checks.
 */
public final class PendingTokenRunnable implements Runnable {
    public final String token;
    public final int attempt;

    public PendingTokenRunnable(String token, int attempt) {
        this.token = token;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        Application app = AndroidUtils.application;
        if (app != null) {
            // run() is called directly, so the token is handled on the thread running this task,
            // the main thread for every retry.
            new TaskRunnable(15, app, token).run();
        } else {
            Log.d("FCMprovider", "Application not ready for the token, check " + attempt);
            new Handler(Looper.getMainLooper()).postDelayed(new PendingTokenRunnable(token, attempt + 1), 10000);
        }
    }
}
