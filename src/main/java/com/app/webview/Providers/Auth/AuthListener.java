/*
 * Callback that receives a sign-in's token, error or cancellation.
 */
package com.app.webview.Providers.Auth;

public interface AuthListener {
  public void onSuccess(String idToken);
  public void onError(Throwable error);
  public void onCancel();
}
