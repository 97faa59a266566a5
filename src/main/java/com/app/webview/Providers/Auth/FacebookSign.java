/*
 * Runs a Facebook login that asks only for the public profile permission and passes the resulting
 * token, a cancellation or an error to an AuthListener. signIn starts the login and registers the
 * callback on this object's CallbackManager. The result reaches that callback only when the host
 * forwards its activity result to onActivityResult.
 */
package com.app.webview.Providers.Auth;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookSign {
  private FragmentActivity _activity;
  public CallbackManager callbackManager;
  public AuthListener _authListener;

  public FacebookSign(FragmentActivity activity, AuthListener authListener) {
    _activity = activity;
    _authListener = authListener;
    callbackManager = CallbackManager.Factory.create();
  }

  public static void logOut() {
    try {
      // Errors from the SDK during logout are swallowed.
      LoginManager.getInstance().logOut();
    } catch (Throwable t) {}
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  public void signIn() {    
    LoginManager.getInstance().logInWithReadPermissions(_activity, Arrays.asList("public_profile"));

    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult result) {
        // The listener receives the Facebook access token string in its token parameter.
        _authListener.onSuccess(result.getAccessToken().getToken());
      }

      @Override
      public void onCancel() {
        _authListener.onCancel();
      }

      @Override
      public void onError(FacebookException error) {
        _authListener.onError(error);
      }
    });
  }
}
