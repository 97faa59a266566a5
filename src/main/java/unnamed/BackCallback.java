/*
 * Registered as an always-enabled back handler (super(true)) that tries its three steps in order,
 * so fullscreen video takes priority over page history.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.app.webview.MainActivity;

/**
 * Back: leaves fullscreen video first, else goes back in the WebView history, else does the
 * default (the activity finishes).
 */
public final class BackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    // kind: the task kind the caller names; this class has one.
    public BackCallback(MainActivity activity, int kind) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // The null checks let the callback run before webChromeClient or webView is set up.
        if (activity.webChromeClient != null && activity.webChromeClient.isFullscreen()) {
            activity.webChromeClient.onHideCustomView();
        } else if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            // Disabled for the call, so the dispatcher falls through to the default handling.
            setEnabled(false);
            // Re-dispatching while disabled reaches the next handler or the default; re-enabling
            // afterwards keeps this callback active for the next press.
            activity.getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
