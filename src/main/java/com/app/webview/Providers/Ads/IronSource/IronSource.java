/*
 * Drives the static IronSource mediation SDK for one ad type and ad unit, as an alternative to
 * AdMob. Each prepare or show tags the payload with provider "IronSource". Prepares register
 * listener objects that receive the payload, then initialise the SDK for the matching kind of ad
 * unit before loading or checking readiness. Replies go through the shared AdMob service. The SDK
 * is called through static methods, so the user ID, listeners and server parameters set here are
 * not kept per instance.
 */
package com.app.webview.Providers.Ads.IronSource;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AdMob;
import com.app.webview.R;
import com.google.common.reflect.O_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.HashMap;
import java.util.Map;

import listeners.IronSourceInterstitialListener;
import listeners.IronSourceRewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSource {
  public static final String TAG = "IronSource";

  public String adType;
  public String adUnit;

  public final AdMob _adsSvc;
  /**
   * Static, so the impression listener is added once for all instances, not once per instance.
   */
  private static boolean _impressionListenerAdded;

  /**
   * The SDK user ID is set only when the payload has a non-empty userID.
   */
  public IronSource(AdMob adsSvc, String adType, String adUnit, JSONObject json) {
    _adsSvc = adsSvc;

    this.adType = adType;
    this.adUnit = adUnit;

    String userId = json.optString("userID");
    if (!TextUtils.isEmpty(userId)) {
      com.ironsource.mediationsdk.IronSource.setUserId(userId);
    }
  }

  /**
   * With both values empty, any earlier server parameters are cleared. Otherwise the map holds
   * "userID" and "data" for whichever are present, and the user ID is also set on the SDK.
   */
  private void _configureSSV(JSONObject json) {
    String userId = json.optString("userID");
    String customData = json.optString("customData");

    if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(customData)) {
      com.ironsource.mediationsdk.IronSource.clearRewardedVideoServerParameters();
    } else {
      Map<String, String> params = new HashMap<>();

      if (!TextUtils.isEmpty(userId)) {
        params.put("userID", userId);
        com.ironsource.mediationsdk.IronSource.setUserId(userId);
      }
      if (!TextUtils.isEmpty(customData)) {
        params.put("data", customData);
      }

      com.ironsource.mediationsdk.IronSource.setRewardedVideoServerParameters(params);
    }
  }

  /**
   * Called on every prepare and banner show. The first call adds the listener that logs each
   * impression's revenue as an "ad_impression" analytics event in USD.
   */
  private void _init(com.ironsource.mediationsdk.IronSource.AD_UNIT adType) {
    if (!_impressionListenerAdded) com.ironsource.mediationsdk.IronSource.addImpressionDataListener(impressionData -> {
      if (impressionData != null) {
        try {
          Bundle logBundle = new Bundle();
          logBundle.putString("ad_platform", "ironSource");
          logBundle.putString("ad_source", impressionData.getAdNetwork());
          logBundle.putString("ad_format", impressionData.getAdUnit());
          logBundle.putString("ad_unit_name", impressionData.getInstanceName());
          logBundle.putString("currency", "USD");
          logBundle.putDouble("value", impressionData.getRevenue());
          FirebaseAnalytics.getInstance(_adsSvc.context).logEvent("ad_impression", logBundle);
        } catch (Throwable error) {
          error.printStackTrace();
        }
      }
    });
    _impressionListenerAdded = true;

    // The SDK is initialised on every call with the app key from resources and the requested kind
    // of ad unit.
    com.ironsource.mediationsdk.IronSource.init(_adsSvc.context, _adsSvc.context.getString(R.string.ironsource_app_key), adType);

    if (Application.debugMode) {
      // Integration checks run only in debug mode.
      IntegrationHelper.validateIntegration(_adsSvc.context);
    }
  }

  /**
   * Changes the given payload in place and returns the same object, so every later reply built
   * from it carries the provider tag.
   */
  private JSONObject _prepareParams(JSONObject json) {
    try {
      json.put("provider", "IronSource");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }

  /**
   * Runs on a background thread started by prepareInterstitial. It replies "loaded" at once if an
   * interstitial is already ready; otherwise it requests a load.
   */
  private void _prepareInterstitial(JSONObject json) {
    _init(com.ironsource.mediationsdk.IronSource.AD_UNIT.INTERSTITIAL);

    if (isInterstitialReady(json)) {
      _adsSvc.reply(json, "loaded");
    } else {
      com.ironsource.mediationsdk.IronSource.loadInterstitial();
    }
  }

  public Boolean isInterstitialReady(JSONObject json) {
    _prepareParams(json);
    return com.ironsource.mediationsdk.IronSource.isInterstitialReady();
  }

  /**
   * Like isInterstitialReady, this also tags the payload as a side effect.
   */
  public Boolean isRewardedVideoReady(JSONObject json) {
    _prepareParams(json);
    return com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable();
  }

  public void prepareInterstitial(JSONObject json) {
    _prepareParams(json);

    // The listener is registered before the background thread starts, so load callbacks reach it.
    com.ironsource.mediationsdk.IronSource.setLevelPlayInterstitialListener(new IronSourceInterstitialListener(this, json));

    new Thread(() -> _prepareInterstitial(json)).start();
  }

  /**
   * Runs on the caller's thread and makes no load call of its own. It replies "loaded" only when
   * the SDK already has a rewarded video available.
   */
  public void prepareRewarded(JSONObject json) {
    _prepareParams(json);
    com.ironsource.mediationsdk.IronSource.setLevelPlayRewardedVideoListener(new IronSourceRewardedVideoListener(this, json));
    _init(com.ironsource.mediationsdk.IronSource.AD_UNIT.REWARDED_VIDEO);

    if (isRewardedVideoReady(json)) {
      _adsSvc.reply(json, "loaded");
    }
  }

  // Show methods
  public void showBanner(JSONObject json) {
    _prepareParams(json);
    _init(com.ironsource.mediationsdk.IronSource.AD_UNIT.BANNER);

    ISBannerSize bannerSize = ISBannerSize.SMART;
    bannerSize.setAdaptive(true);

    // instantiate IronSourceBanner object, using the IronSource.createBanner API
    IronSourceBannerLayout banner = com.ironsource.mediationsdk.IronSource.createBanner(_adsSvc.context, bannerSize);

    banner.setLevelPlayBannerListener(new O_2(17, this, banner, json, false));

    // A non-empty "ironSource" value is passed to loadBanner as a placement name; otherwise the
    // banner loads without one.
    if (TextUtils.isEmpty(json.optString("ironSource"))) {
      com.ironsource.mediationsdk.IronSource.loadBanner(banner);
    } else {
      com.ironsource.mediationsdk.IronSource.loadBanner(banner, json.optString("ironSource"));
    }
  }

  public void showInterstitial(JSONObject json) {
    _prepareParams(json);
    // With no "ironSource" value, the placement "DefaultInterstitial" is used.
    com.ironsource.mediationsdk.IronSource.showInterstitial(json.optString("ironSource", "DefaultInterstitial"));
  }

  public void showRewardedVideo(JSONObject json) {
    _prepareParams(json);
    // Server parameters are set before the availability check, so they change even when nothing is
    // shown.
    _configureSSV(json);

    // When no video is available, nothing is shown, the flag stays as it was and no reply is sent.
    if (com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable()) {
      MainActivity.RewardedVideoVisible = true;
      com.ironsource.mediationsdk.IronSource.showRewardedVideo(json.optString("ironSource", "DefaultRewardedVideo"));
    }
  }
}
