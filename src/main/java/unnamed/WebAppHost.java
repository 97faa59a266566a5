/*
 * Callbacks made by the WebView wrapper. onExternalPageRequest receives URLs that it did not load,
 * and onDownloadRequested receives the download's URL, user agent, content disposition, MIME type
 * and length.
 */
package unnamed;

/**
 * Listener of the app WebView (AdvancedWebView.listener): page load progress and failures of the
 * main frame, download requests, and links to hosts outside the permitted hosts, which the WebView
 * does not load.
 */
public interface WebAppHost {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onPageError(int errorCode, String description, String failingUrl);

    void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    void onExternalPageRequest(String url);
}
