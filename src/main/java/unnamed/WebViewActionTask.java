/*
 * Runs one web view action chosen by a numeric code, so callers can post the work to another
 * thread. Code 0 compares the remotely configured URL with the given one. When they differ, it
 * queues a code 1 task on the UI thread to load the remote URL and reports the mismatch. Codes 1
 * to 3 load a URL or forward value to the page as a push or shortcut event.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.Providers.RemoteConfig;

public final class WebViewActionTask implements Runnable {
    // 0: apply remote URL, 1: load URL, 2: push event, otherwise: shortcut event
    public final int action;
    public final MainActivity activity;
    public final String value;

    public WebViewActionTask(MainActivity activity, String value, int action) {
        this.action = action;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // This check only acts before the web view has loaded, and loadConfig runs before
                // the config is read.
                if (!this.activity.webView.isLoaded) {
                    this.activity.loadConfig();
                    // Falls back to value when the config has no url, then puts the version in
                    // place of %ver%. For example, with version 2.1, a/%ver%/b becomes a/2.1/b.
                    String url = RemoteConfig.config.optString("url", this.value).replace(
                            "%ver%", AndroidUtils.getAppVersionName(this.activity));
                    if (!TextUtils.equals(this.value, url)) {
                        Log.w("WebviewAPP", "Remote configured URL is different from hardcoded URL");
                        // The mismatch is reported as an error without throwing, after the load is
                        // queued.
                        this.activity.runOnUiThread(new WebViewActionTask(this.activity, url, 1));
                        AndroidUtils.reportError(new Exception(
                                "Remote configured URL is different from hardcoded URL"));
                        break;
                    }
                }
                break;
            case 1:
                this.activity.webView.loadUrl(this.value);
                break;
            case 2:
                this.activity.jsBridge.sendWebEvent("pushReceived", this.value);
                break;
            default:
                this.activity.jsBridge.sendWebEvent("shortcut", this.value);
                break;
        }
    }
}
