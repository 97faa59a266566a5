package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.webview.Providers.Auth.WebViewDialogFragment;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

/**
 * WebViewClient of the form_post OAuth dialog: catches the redirect back to the app, closes the
 * dialog and hands the response parsed from the redirect URL to the DataHolder. The holder's
 * tertiary slot tells HolderAction whether the flow finished (TRUE) or the user closed the dialog.
 */
public final class OAuthResultHandler extends WebViewClient {
    public final DataHolder holder;
    public final AuthorizationRequest request;
    public final WebViewDialogFragment dialog;

    public OAuthResultHandler(DataHolder holder, AuthorizationRequest request, WebViewDialogFragment dialog) {
        this.holder = holder;
        this.request = request;
        this.dialog = dialog;
        holder.tertiary = Boolean.FALSE;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
        Uri url = webRequest.getUrl();
        if (url.toString().startsWith(request.redirectUri.toString())) {
            // Marked finished before dismiss() so the dismiss handler does not also report a cancel.
            holder.tertiary = Boolean.TRUE;
            dialog.dismiss();
            holder.handleAuthResponse(new AuthorizationResponse.Builder(request).fromUri(url).build(), null);
            return true;
        }
        return false;
    }
}
