/*
 * Keeps the fullscreen state in customView and customViewCallback. onShowCustomView stores both,
 * moves the video view into videoLayout and hides the content. onHideCustomView undoes those steps
 * in reverse order, then tells the WebView that the video is hidden. isFullscreen reads the same
 * state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.webview.MainActivity;
import com.app.webview.Web.AdvancedWebView;

/**
 * The app WebView's chrome client: besides the file chooser and new windows (AdvancedWebView),
 * it shows fullscreen video in videoLayout, over the hidden content, in a fullscreen window.
 */
public final class VideoChromeClient extends AdvancedWebView.ChromeClient {
    public final MainActivity activity;
    public final View contentView;
    public final ViewGroup videoLayout;
    public View customView;
    public CustomViewCallback customViewCallback;

    public VideoChromeClient(MainActivity activity, View contentView, ViewGroup videoLayout, AdvancedWebView webView) {
        super(webView);
        this.activity = activity;
        this.contentView = contentView;
        this.videoLayout = videoLayout;
    }

    public boolean isFullscreen() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one video at a time: a second request is refused at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The video fills videoLayout completely, so nothing of the layout shows around it.
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the content takes no layout space while the video is
        // shown.
        contentView.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        contentView.setVisibility(View.VISIBLE);
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.GONE);
        // The callback is taken and both fields are cleared before it is called, so a hide call
        // made from inside the callback finds no video and returns.
        CustomViewCallback callback = customViewCallback;
        customView = null;
        customViewCallback = null;
        callback.onCustomViewHidden();
    }
}
