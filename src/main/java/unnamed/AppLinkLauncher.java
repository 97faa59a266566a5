/*
 * Runs as its own thread: the URL is parsed off the UI thread and the start is posted back through
 * runOnUiThread. A URL that fails to parse is reported and dropped; one that no app can open is
 * only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.app.webview.MainActivity;

/**
 * Opens a URL of another scheme (tel:, geo:, market:, intent:, ...) outside the app, in the app
 * that handles it.
 */
public final class AppLinkLauncher extends Thread {
    public final MainActivity activity;
    public final String url;

    // kind: the task kind the caller names; this class has one.
    public AppLinkLauncher(MainActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        final Intent intent;
        try {
            // An intent: URL names its own target; any other URL is viewed.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Throwable t) {
            Log.e("WebviewAPP", "Unable to parse URL: " + url);
            AndroidUtils.reportError(t);
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("WebviewAPP", "No app can open: " + url);
            }
        });
    }
}
