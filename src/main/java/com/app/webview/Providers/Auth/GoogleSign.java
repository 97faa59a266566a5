/*
 * Signs a user in with Google and hands the ID token, or an error, to an AuthListener. signIn uses
 * the Play Services sign-in client when Play Services are available, and otherwise an AppAuth
 * authorization-code flow against Google's OAuth endpoints. Both start an activity for result, so
 * the host must pass results to onActivityResult, which tells the two flows apart by request code
 * 10 or 11. The AppAuth path ends in a code-for-token exchange whose answer arrives in
 * handleTokenResult.
 */
package com.app.webview.Providers.Auth;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.app.webview.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

public class GoogleSign {
  private final static int RC_OAUTH_SIGN_IN = 11;
  private final static int RC_SIGN_IN = 10;
  public FragmentActivity context;
  public AuthListener resultHandler;
  public GoogleSignInClient signInClient;

  public GoogleSign(FragmentActivity activity, AuthListener authCallback) {
    context = activity;
    resultHandler = authCallback;
  }

  /**
   * Called by AppAuth when the token exchange finishes. The response's ID token, not its access
   * token, goes to the listener.
   */
  public void handleTokenResult(TokenResponse response, AuthorizationException exception) {
    if (exception != null) {
      resultHandler.onError(exception);
    } else {
      resultHandler.onSuccess(response.idToken);
    }
  }
  
  /**
   * Only the Play Services path sets signInClient, so after an AppAuth sign-in this does nothing.
   */
  public void logout() {
    try {
      if (signInClient != null) signInClient.signOut();
    } catch (Throwable t) {}
  }

  /**
   * Results without data are dropped, so the listener is not called for them.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (data != null) {
      if (requestCode == RC_SIGN_IN) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

        // A null result falls through to the error branch, whose message is then "Google sign in
        // failed".
        if (result != null && result.isSuccess()) {
          // Signed in successfully
          GoogleSignInAccount account = result.getSignInAccount();
          resultHandler.onSuccess(account.getIdToken());
        } else {
          // Not signed in
          resultHandler.onError(new Exception(result != null ? result.getStatus().toString() : "Google sign in failed"));
        }
      } else if (requestCode == RC_OAUTH_SIGN_IN) {
        AuthorizationResponse r = AuthorizationResponse.fromIntent(data);
        AuthorizationException e = AuthorizationException.fromIntent(data);
  
        try {
          if (e == null) {
            // Exchange auth code for token
            var authService = new AuthorizationService(context, new AppAuthConfiguration.Builder().build());
            // Swaps the authorization code from the redirect for tokens. An exception thrown while
            // building or sending the request is reported through onError.
            authService.performTokenRequest(r.createTokenExchangeRequest(), this::handleTokenResult);
            authService.dispose();
          } else {
            resultHandler.onError(e);
          }
        } catch (Throwable t) {
          resultHandler.onError(t);
        }
      }
    }
  }

  public void signIn()  {
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
      // The ID token is requested for the default_web_client_id resource string, together with the
      // email.
      GoogleSignInOptions signInOptions= new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(context.getString(R.string.default_web_client_id))
        .build();

      // Build a GoogleSignInClient with the options above.
      signInClient = GoogleSignIn.getClient(context, signInOptions);

      Intent signInIntent = signInClient.getSignInIntent();
      context.startActivityForResult(signInIntent, RC_SIGN_IN);
    } else {
      var appAuthConfig = new AppAuthConfiguration.Builder().build();
      var authService = new AuthorizationService(context,appAuthConfig);
    
      var serviceConfig = new AuthorizationServiceConfiguration(
        Uri.parse("https://accounts.google.com/o/oauth2/auth"),
        Uri.parse("https://accounts.google.com/o/oauth2/token")
      );

    
      var request = new AuthorizationRequest.Builder(
        serviceConfig,
        context.getString(R.string.google_web_client_id),
        ResponseTypeValues.CODE,
          Uri.parse(context.getPackageName() + "://")
        )
        .setScopes("openid","email","profile")
        .build();

      var authIntent = authService.getAuthorizationRequestIntent(request);
      context.startActivityForResult(authIntent,RC_OAUTH_SIGN_IN);
      authService.dispose();
    }
  }
}
