/*
 * Routes the page's sign-in requests to a Facebook, Google or OAuth helper, each created on first
 * use, and reports the outcome back to the page as web events. Every helper gets a listener built
 * by _getListener, which sends id, action and either a token or an error under the event type
 * "auth" or "oauth". Activity results must be forwarded through onActivityResult so that the
 * Google and Facebook helpers can finish their flows.
 */
package com.app.webview.Providers.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import unnamed.DataHolder;
import unnamed.WebAppInterface;

public class AuthProvider {
  public MainActivity _main;
  public WebAppInterface _webApp;
  public GoogleSign googleSignIn;
  public FacebookSign facebookLogin;
  /** The OAuth flow: activity in secondary, listener in primary, kind = its request code 20. */
  public DataHolder authHolder;

  public AuthProvider(MainActivity activity, WebAppInterface webApp) {
    _main = activity;
    _webApp = webApp;
  }

  private void _fbAuth(String id) {
    // The helper and its listener are kept after the first call and reused by every later Facebook
    // sign-in.
    if (facebookLogin == null) facebookLogin = new FacebookSign(_main, _getListener("auth", id));
    facebookLogin.signIn();
  }

  private void _googleAuth(String id) {
    if (googleSignIn == null) googleSignIn = new GoogleSign(_main, _getListener("auth", id));
    googleSignIn.signIn();
  }

  /**
   * Logs a Firebase LOGIN event with the given method only when isNew is true. Analytics failures
   * are only logged.
   */
  public final void _onSignup(String method, Boolean isNew) {
    if(isNew){
      try {
        Bundle params = new Bundle();
        params.putString("method", method);
        FirebaseAnalytics.getInstance(_main).logEvent(FirebaseAnalytics.Event.LOGIN, params);
      } catch (Throwable t) {
        Log.e("FIREBASE", t.toString());
      }
    }
  }

  private AuthListener _getListener(final String type, final String id) {
    return new AuthListener() {
      @Override
      public void onSuccess(String idToken) {
        Bundle response = new Bundle();
        response.putString("id", id);
        response.putString("action", "success");
        response.putString("token", idToken);
        _webApp.sendWebEvent(type, response);
        // The provider id is passed as the sign-up method, so a Google sign-in logs the method
        // "google".
        _onSignup(id, true);
      }

      @Override
      public void onError(Throwable error) {
        Bundle response = new Bundle();
        response.putString("id", id);
        response.putString("action", "error");
        response.putString("error", error.getMessage());
        _webApp.sendWebEvent(type, response);
      }

      @Override
      public void onCancel() {
        Bundle response = new Bundle();
        response.putString("id", id);
        response.putString("action", "cancel");
        _webApp.sendWebEvent(type, response);
      }
    };
  }

  /**
   * The id is lowercased first, so "Google" and "GOOGLE" both pick the Google helper. A null id
   * throws there and is only logged and recorded. Unknown ids get an "Unrecognized auth provider"
   * error event of type "auth".
   */
  public void handleAuth(String id, JSONObject config) {
    try {
      id = id.toLowerCase();
  
      if (TextUtils.equals(id, "facebook")) {
        _fbAuth(id);
      } else if (TextUtils.equals(id, "google")) {
        _googleAuth(id);
      } else if (TextUtils.equals(id, "oauth")) {
        if (authHolder == null) authHolder = new DataHolder(_main, _getListener("oauth", id), null, null, 20);
        authHolder.startAuthorization(config);
      } else {
        _getListener("auth", id).onError(new Exception("Unrecognized auth provider"));
        Log.e("auth", "Unrecognized auth provider " + id);
      }      
    } catch (Throwable t) {
      Log.e("SIGIN", t.toString());
      Utils.recordException(t);
      // An OAuth request that can't be made is answered with an error, so the page stops waiting.
      if (TextUtils.equals(id, "oauth")) _getListener("oauth", id).onError(t);
    }
  }

  public void logout() {
    if (googleSignIn != null) googleSignIn.logout();
    // Facebook logout goes through the static LoginManager call, so the helper instance only shows
    // that a login was started here.
    if (facebookLogin != null) FacebookSign.logOut();
  }

  /**
   * Every result is passed to each helper that exists. The Google helper acts only on its own
   * request codes.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (googleSignIn != null) googleSignIn.onActivityResult(requestCode, resultCode, data);
    if (facebookLogin != null) facebookLogin.onActivityResult(requestCode, resultCode, data);
  }
}
