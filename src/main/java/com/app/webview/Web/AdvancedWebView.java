/*
 * Wraps WebView so that navigation is filtered by a host list and page events go to a WebAppHost
 * listener. isPermittedUrl is the single check used by openUrl and by Client for main-frame
 * navigations, and through openUrl by ChromeClient for new windows; whatever it refuses goes to
 * listener.onExternalPageRequest. Once destroyed is true, loads, scripts, downloads and listener
 * calls are all dropped. A pending file request waits in fileCallback until the activity result
 * for fileRequestCode answers it.
 */
package com.app.webview.Web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import unnamed.WebAppHost;

/**
 * The app WebView. Pages of the permitted hosts load inside it; a main-frame link to any other
 * host, or to another scheme, is handed to the listener instead of being loaded. Its chrome client
 * answers the page's file chooser through the activity result with code fileRequestCode.
 */
public class AdvancedWebView extends WebView {
    /**
     * Entries match case-insensitively, as a host and all its subdomains; an empty entry matches
     * nothing and an empty list refuses every URL.
     */
    public final LinkedList<String> permittedHosts = new LinkedList<>();
    /**
     * Held weakly so the view does not keep a finished activity alive; it is set only when the
     * view is built with an Activity context, and without it file choosers are refused.
     */
    public WeakReference<Activity> activityRef;
    public WebAppHost listener;
    public int fileRequestCode;
    /**
     * At most one file request is pending at a time; a newer request answers the older one with
     * null first.
     */
    public ValueCallback<Uri[]> fileCallback;
    public boolean destroyed;
    /**
     * Set when any page finishes and never cleared in this class.
     */
    public boolean isLoaded;

    public AdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // A view built with a context that is not itself an Activity gets no activityRef.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient(this));
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null && !destroyed) {
                listener.onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    /**
     * True for http(s) URLs whose host is a permitted host or one of its subdomains, so with
     * "example.com" permitted, "https://www.example.com/a" is permitted and "https://example.org"
     * is not.
     */
    public boolean isPermittedUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        for (String permitted : permittedHosts) {
            String p = permitted.toLowerCase();
            // The leading dot in the suffix test keeps "badexample.com" from matching
            // "example.com".
            if (!p.isEmpty() && (host.equals(p) || host.endsWith("." + p))) {
                return true;
            }
        }
        return false;
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is shared by the whole process, so this switch covers every WebView in the
        // app and not only this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // Unlike the setting above, third-party cookies are set for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /**
     * Loads a URL the page asked for: a permitted one here, any other through the listener.
     */
    public void openUrl(String url) {
        if (isPermittedUrl(url)) {
            loadUrl(url);
        } else if (listener != null) {
            listener.onExternalPageRequest(url);
        }
    }

    @Override
    public void loadUrl(String url) {
        // A destroyed WebView loads nothing more.
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (!destroyed) {
            super.evaluateJavascript(script, resultCallback);
        }
    }

    public class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Frames inside the page navigate freely; only the main frame is kept to the
            // permitted hosts.
            if (!request.isForMainFrame()) {
                // Returning false lets the WebView load a subframe URL itself, with no host check
                // at all.
                return false;
            }
            // Passes to the string overload, so both callback forms share one rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isPermittedUrl(url)) {
                return false;
            }
            if (listener != null && !destroyed) {
                listener.onExternalPageRequest(url);
            }
            // true cancels the load even with no listener or a destroyed view, so a refused URL is
            // never loaded here.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listener != null && !destroyed) {
                listener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoaded = true;
            if (listener != null && !destroyed) {
                listener.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources are ignored; only a failed main document reaches the
            // listener.
            if (request.isForMainFrame() && listener != null && !destroyed) {
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }
    }

    /**
     * Serves the page's file inputs and its new windows (links with target _blank, window.open).
     */
    public static class ChromeClient extends WebChromeClient {
        public final AdvancedWebView webView;

        public ChromeClient(AdvancedWebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Activity activity = webView.activityRef == null ? null : webView.activityRef.get();
            if (activity == null) {
                return false;
            }
            // A chooser still open is answered as cancelled: each request gets exactly one answer.
            if (webView.fileCallback != null) {
                webView.fileCallback.onReceiveValue(null);
            }
            webView.fileCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                // Asks the picker for several files when the page's input allows more than one.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                activity.startActivityForResult(Intent.createChooser(intent, fileChooserParams.getTitle()), webView.fileRequestCode);
            } catch (ActivityNotFoundException e) {
                // When no app can pick files, the callback is cleared and answered with null so
                // the page's input is not left waiting.
                webView.fileCallback = null;
                filePathCallback.onReceiveValue(null);
            }
            // true tells the WebView the callback has been taken over; the false returned when
            // there is no activity leaves the request to the WebView.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new window is a throwaway WebView whose first navigation is taken over by the
            // app WebView.
            WebView window = new WebView(view.getContext());
            window.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
                    webView.openUrl(request.getUrl().toString());
                    // The throwaway view is destroyed after handing off its first URL, so only
                    // that one navigation is ever passed on.
                    v.destroy();
                    return true;
                }
            });
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
            resultMsg.sendToTarget();
            return true;
        }
    }
}
