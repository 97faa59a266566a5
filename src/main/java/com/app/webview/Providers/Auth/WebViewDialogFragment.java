package com.app.webview.Providers.Auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.webview.Web.AdvancedWebView;

/**
 * Dialog fragment with a webview. Shows a full-screen WebView at the given URI. The client and
 * dismiss handler are read in onCreateView, so they must be set before show().
 */
public class WebViewDialogFragment extends DialogFragment {
  private WebViewClient _client;
  private Runnable _onDismissHandler;
  private Uri _uri;
  private Activity _context;
  /** For the system's recreation of the dialog, which keeps no URI, client or dismiss handler. */
  public WebViewDialogFragment() {
  }

  public WebViewDialogFragment(Uri uri, Activity  context) {
    this._uri = uri;
    this._context = context;
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // A recreated dialog has nothing to show or report to, so it closes itself.
    if (_uri == null) {
      dismissAllowingStateLoss();
      return null;
    }
    
    var webview = new AdvancedWebView(_context);
    // Without a client, the page loads with the view's default handling.
    if (_client != null) webview.setWebViewClient(_client);
    
    webview.loadUrl(_uri.toString());

    return webview;
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs on every dismissal, whether the user cancels or code calls dismiss().
    if (_onDismissHandler != null) _onDismissHandler.run();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Sized in onStart because the dialog window exists by then. The dialog fills the screen both
    // ways.
    this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  public void setOnDismissHandler(Runnable onDismissHandler) {
    this._onDismissHandler = onDismissHandler;
  }

  public void setWebViewClient(WebViewClient client) {
    this._client = client;
  }
}
