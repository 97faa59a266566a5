package com.app.webview.Providers.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Web.WebAppInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

/**
 * Sends sign-in requests from the page to Facebook, Google or generic OAuth, and reports the
 * results back as web events.
 */
public class AuthProvider {
  public MainActivity _main;
  public WebAppInterface _webApp;
  private GoogleSign _googleSign;
  public FacebookSign _facebookSign;
  private OAuthSign _oauthSign;

  public AuthProvider(MainActivity activity, WebAppInterface webApp) {
    _main = activity;
    _webApp = webApp;
  }

  private void _fbAuth(String id) {
    // The sign-in object and its listener are created once. Later calls reuse the listener bound
    // to the first id.
    if (_facebookSign == null) _facebookSign = new FacebookSign(_main, _getListener("auth", id));
    _facebookSign.signIn();
  }

  private void _googleAuth(String id) {
    if (_googleSign == null) _googleSign = new GoogleSign(_main, _getListener("auth", id));
    _googleSign.signIn();
  }

  /**
   * Logs a Firebase LOGIN event only when isNew is true. Analytics failures are logged and
   * swallowed.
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
        // The provider id is logged as the method, and every success counts as new.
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

  public void doAuth(String id, JSONObject config) {
    try {
      // Ids are matched case-insensitively, and the lowercased id is what responses echo back. A
      // null id throws here and is only recorded.
      id = id.toLowerCase();
  
      if (TextUtils.equals(id, "facebook")) {
        _fbAuth(id);
      } else if (TextUtils.equals(id, "google")) {
        _googleAuth(id);
      } else if (TextUtils.equals(id, "oauth")) {
        // OAuth results use event type "oauth"; Facebook and Google use "auth".
        if (_oauthSign == null) _oauthSign = new OAuthSign(_main, _getListener("oauth", id));
        _oauthSign.signIn(config);
      } else {
        // An unknown provider gets an error response instead of an exception.
        _getListener("auth", id).onError(new Exception("Unrecognized auth provider"));
        Log.e("auth", "Unrecognized auth provider " + id);
      }      
    } catch (Throwable t) {
      Log.e("SIGIN", t.toString());
      Utils.recordException(t);
    }
  }

  public void logout() {
    if (_googleSign != null) _googleSign.logout();
    if (_facebookSign != null) _facebookSign.logout();
    if (_oauthSign != null) _oauthSign.logout();
  }

  /**
   * Forwarded to every handler created so far. Each one filters by its own request code.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (_googleSign != null) _googleSign.onActivityResult(requestCode, resultCode, data);
    if (_facebookSign != null) _facebookSign.onActivityResult(requestCode, resultCode, data);
    if (_oauthSign != null) _oauthSign.onActivityResult(requestCode, resultCode, data);
  }
}
