package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;

/**
 * Opens a URL of another scheme (tel:, geo:, market:, intent:, ...) in the app that handles it.
 * An intent: URL that no app takes falls back to its browser_fallback_url, opened in a custom tab.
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
            if (url.toLowerCase().startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Only the target app is started; no component or selector given by the page.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } catch (Throwable t) {
            Log.e("WebviewAPP", "Unable to parse URL: " + url);
            AndroidUtils.reportError(t);
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    activity.openInCustomTab(Uri.parse(fallbackUrl));
                } else {
                    Log.e("WebviewAPP", "No app can open: " + url);
                }
            }
        });
    }
}
