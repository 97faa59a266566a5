/*
 * Runs a configurable OAuth 2.0 or OpenID Connect sign-in described by a JSON object and reports
 * the outcome to an AuthListener. signIn builds an AppAuth request. With response mode "form_post"
 * it loads the request in an in-app WebView dialog and catches the redirect there; otherwise it
 * launches the AppAuth flow under request code 20, whose result must be passed to
 * onActivityResult. Both paths meet in _handleResponse, which takes an ID token straight from the
 * response or exchanges the code for tokens. The dialog's redirect catch and its dismiss handler
 * share the _processFinished flag.
 */
package com.app.webview.Providers.Auth;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.app.webview.Helpers.Utils;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

import org.json.JSONObject;

public class OAuthSign {
  private static final int RC_OAUTH_SIGN_IN = 20;
  private FragmentActivity _activity;
  private AuthListener _authCallback;
  public Boolean _processFinished = false;
  public Boolean _inRedirect = false;

  /**
   * Any exception thrown while handling, such as from a null response, is reported through onError
   * instead of being propagated.
   */
  public final void _handleResponse(AuthorizationResponse response, AuthorizationException exception) {
    try {
        if (exception != null) {
          _authCallback.onError(exception);
        } else {
          // An ID token returned in the authorization response itself ends the flow without a
          // token request.
          if (!TextUtils.isEmpty(response.idToken)) {
            _authCallback.onSuccess(response.idToken);
          } else {
            AuthorizationService as = new AuthorizationService(
              _activity,
              new AppAuthConfiguration.Builder().build()
            );

            // Exchange Auth code for token
            as.performTokenRequest(response.createTokenExchangeRequest(), this::handleTokenExchange);
            as.dispose();
          }
        }
      } catch (Throwable t) {
        _authCallback.onError(t);
      }
  }

  /**
   * Runs on every dialog dismiss. The flag separates a dialog the user closed from the dismiss
   * that follows a caught redirect, and is cleared here, where the flow ends.
   */
  private void notifyCancelIfPending() {
    if (!_processFinished) _authCallback.onCancel();
    _processFinished = false;
  }

  /**
   * Passes the token response's ID token, not its access token, to the listener.
   */
  public void handleTokenExchange(TokenResponse response, AuthorizationException exception) {
    if (exception != null) {
      _authCallback.onError(exception);
    } else {
      _authCallback.onSuccess(response.idToken);
    }
  }

  public void openAuthDialog (AuthorizationRequest request){
    WebViewDialogFragment newFragment = new WebViewDialogFragment(request.toUri(), _activity);
    var client = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
        Uri url = webRequest.getUrl();
        // Catch the redirect back to the app and finish the flow
        if (url.toString().startsWith(request.redirectUri.toString())) {
          _inRedirect = true;
          _processFinished = true;
          newFragment.dismiss();
          // The response is parsed from the redirect URL's parameters for the original request.
          _handleResponse(new AuthorizationResponse.Builder(request).fromUri(url).build(), null);
          return true;
        }
        return false;
      }
    };
    newFragment.setWebViewClient(client);
    // Closing the dialog without a caught redirect makes the handler report onCancel.
    newFragment.setOnDismissHandler(this::notifyCancelIfPending);

    String fragmentId = "OAuthFragmentDialog-" + newFragment.getId();

    newFragment.show(_activity.getSupportFragmentManager(), fragmentId);
  }

  public OAuthSign(FragmentActivity activity, AuthListener listener) {
    _activity = activity;
    _authCallback = listener;
  }

  public void logout() {
  }

  /**
   * Results without data, or with any other request code, are ignored.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data != null) {
      if (requestCode == RC_OAUTH_SIGN_IN) {
        AuthorizationResponse r = AuthorizationResponse.fromIntent(data);
        AuthorizationException e = AuthorizationException.fromIntent(data);
        _handleResponse(r, e);
      }
    }
  }

  /**
   * Each setting is read under its snake_case key, then its camelCase key, then a default: token
   * endpoint "/", response type "code", redirect "<package name>://" and response mode "query". A
   * missing authorization endpoint or client id throws, and so does a missing "scope" array.
   * "extraQueryParams" is added to the authorization URL only when it is a JSON object.
   */
  public void signIn(JSONObject params) throws Exception  {
    AuthorizationService authService = new AuthorizationService(_activity,
    new AppAuthConfiguration.Builder().build());

    var authorizationEndpoint = params.optString("authorization_endpoint", params.optString("authorizationEndpoint"));
    var clientId = params.optString("client_id", params.optString("clientId"));

    if (TextUtils.isEmpty(authorizationEndpoint)) {
      throw new Exception("authorization_endpoint not defined");
    }

    if (TextUtils.isEmpty(clientId)) {
      throw new Exception("client_id not defined");
    }

    var serviceConfig = new AuthorizationServiceConfiguration(
      Uri.parse(authorizationEndpoint),
      Uri.parse(params.optString("token_endpoint", params.optString("tokenEndpoint", "/")))
    );

    var builder = new AuthorizationRequest.Builder(
      serviceConfig,
      clientId,
      params.optString("response_type", params.optString("responseType", ResponseTypeValues.CODE)),
      Uri.parse(params.optString("redirect_uri", params.optString("redirectUri", _activity.getPackageName() + "://")))
    )
      .setScopes(Utils.jsonArrayToStringArray(params.getJSONArray("scope")))
      .setResponseMode(params.optString("response_mode", params.optString("responseMode", "query")));

    if (params.optJSONObject("extraQueryParams") != null) {
      builder.setAdditionalParameters(Utils.json2map(params.getJSONObject("extraQueryParams")));
    }
      
    var request = builder.build();

    // For example, a config with only authorizationEndpoint, clientId and scope ["openid"] takes
    // every default, so its response mode is "query" and it goes to the AppAuth intent rather than
    // the dialog.
    if (TextUtils.equals(request.responseMode, "form_post")) {
      // The dialog is built on the UI thread, since signIn may run on another thread.
      _activity.runOnUiThread(() -> openAuthDialog(request));
    } else {
      var authIntent = authService.getAuthorizationRequestIntent(request);
      _activity.startActivityForResult(authIntent,RC_OAUTH_SIGN_IN);
    }
    authService.dispose();
  }
}
