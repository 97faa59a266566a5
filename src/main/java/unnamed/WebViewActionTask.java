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

    public WebViewActionTask(MainActivity mainActivity, String str, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.value = str;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                if (!mainActivity.webView.isLoaded) {
                    mainActivity.loadConfig();
                    String url = RemoteConfig.config.optString("url", this.value).replace(
                            "%ver%", AndroidUtils.getAppVersionName(mainActivity));
                    if (!TextUtils.equals(this.value, url)) {
                        Log.w("WebviewAPP", "Remote configured URL is different from hardcoded URL");
                        mainActivity.runOnUiThread(new WebViewActionTask(mainActivity, url, 1));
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
