/*
 * One runnable serves two page events, chosen by code. Each run builds a fresh params object and
 * sends it through the activity's jsBridge.
 */
package unnamed;

import com.app.webview.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an event to the page on the UI thread. Code 0: "pushToken" with the provider (first) and
 * its token (second), which is also kept in PushState. Code 1: "externalWebViewOpened" with the url
 * (first) handed outside the app WebView and the context (second) it came from.
 */
public final class UrlEventTask implements Runnable {
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final int code;

    public UrlEventTask(MainActivity activity, String first, String second, int code) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            // Any code other than 0 takes the externalWebViewOpened branch, not only code 1.
            if (code == 0) {
                // Written again here, so a token handed in directly, not only one from
                // TokenRequestThread, is kept.
                PushState.token = second;
                params.put("provider", first);
                params.put("token", second);
                activity.jsBridge.sendWebEvent("pushToken", params);
            } else {
                params.put("url", first);
                params.put("context", second);
                activity.jsBridge.sendWebEvent("externalWebViewOpened", params);
            }
        } catch (JSONException e) {
            AndroidUtils.reportError(e);
        }
    }
}
