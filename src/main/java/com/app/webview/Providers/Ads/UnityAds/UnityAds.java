/*
 * Builds Unity Ads responses as Bundles and forwards them to the page as web events tagged
 * "UnityAds".
 */
package com.app.webview.Providers.Ads.UnityAds;

import android.app.Activity;
import android.os.Bundle;

import com.app.webview.Web.WebAppInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityAds {
  public static final String TAG = "UnityAds";

  public Activity context;
  private Boolean _initialized = false;
  private Map<String, String> _activePlacements = new HashMap<>();
  private WebAppInterface _webApp;
  private UnityAdsBanner _bannerHandler;

  public UnityAds(Activity context, WebAppInterface webApp) {
    this.context = context;
    this._webApp = webApp;

  }

  private void _sendWebEvent(Bundle payload) {
    this._webApp.sendWebEvent(TAG, payload);
  }

  private void _initialize(JSONObject params) {
  }

  public void process(JSONObject params) {
  }

  public void _sendResponse(String type, String id, String action) {
    _sendResponse(type, id, action, null);
  }

  /**
   * The id, action and type keys are written before the extras are merged, so an extra with one of
   * those keys replaces it. The event is posted to the UI thread, so callers on SDK threads can
   * use this method.
   */
  public void _sendResponse(String type, String id, String action, Bundle params) {
    Bundle response = new Bundle();
    response.putString("id", id);
    response.putString("action", action);
    response.putString("type", type);
    if (params != null) {
      response.putAll(params);
    }

    context.runOnUiThread(() -> _sendWebEvent(response));
  }
}
