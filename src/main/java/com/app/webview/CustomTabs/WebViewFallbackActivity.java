/*
 * Hosts a bare WebView for the single URL in the "extra.url" extra and finishes at once when that
 * extra is missing or empty. The view is created before that check, so onBackPressed and onDestroy
 * always find it.
 */
package com.app.webview.CustomTabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of "extra.url" in a plain WebView, where no browser serves custom tabs. Links
 * stay inside it; back goes back in its history, then closes it.
 */
public class WebViewFallbackActivity extends Activity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps every link in this view instead of handing it to a browser
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("extra.url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setTitle(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the page's resources before the activity goes away.
            webView.destroy();
        }
        super.onDestroy();
    }
}
