/*
 * Loads and shows one AdMob rewarded ad for a caller that sends actions with a JSON payload, and
 * answers through the AdMob service's reply, replyError and sendAdmobEvent. process puts "prepare"
 * and "show" on the UI thread. _prepare loads the ad and caches it in _rewardedAd, and _show
 * displays it and drops the cache once the ad is dismissed or rewarded. When forceIronSource or
 * forceTappx is set, or AdMob fails, work goes to IronSource or Tappx, and _show uses those
 * helpers when no AdMob ad is cached. MainActivity.RewardedVideoVisible is a shared static flag
 * that this class raises around a show and lowers when the show ends.
 */
package com.app.webview.Providers.Ads.Google.AdMob;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.IronSource.IronSource;
import com.app.webview.Providers.Ads.Tappx.TappxRewarded;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideo {
  /**
   * Supplies the activity context, the force flags, the publisher services for the other networks,
   * and the reply and event channels.
   */
  public AdMob _adMobService;
  /**
   * Loaded ad waiting to be shown. It is null before any load, and after a dismissal, a reward or
   * destroy().
   */
  public RewardedAd _rewardedAd;
  /**
   * Created on first need and reused later; _show uses it only when its adUnit equals the
   * requested one.
   */
  private IronSource _ironSourceHelper;
  private TappxRewarded _tappxRewardedHelper;
  /**
   * Start time of a load still waiting for its callback, and null at any other time.
   */
  private Date _rewardedAdLoadStart;

  public RewardedVideo(AdMob adMobService) {
    _adMobService = adMobService;
  }

  /**
   * Copies the payload by a toString and parse round trip, so the caller's object is not changed.
   * If the copy fails, the keys are written into the original object instead. Each group of keys
   * has its own try, so a missing piece of response info skips only its own keys.
   */
  public final JSONObject _addResponseInfo(JSONObject json, RewardedAd ad) {
    try {
      json = new JSONObject(json.toString());
    } catch (Throwable ignored) {}

    try {
      ResponseInfo responseInfo = ad.getResponseInfo();
      try { json.put("responseId", responseInfo.getResponseId()); } catch (JSONException ignored) {}
      try { json.put("mediation", responseInfo.getMediationAdapterClassName()); } catch (JSONException ignored) {}
      // A failure here ends the block, and the responseId and mediation keys already written stay
      // in the payload.
      try { json.put("source", responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()); } catch (JSONException ignored) {}
    } catch (Throwable ignored) {}

    try { json.put("metadata", Utils.bundle2json(ad.getAdMetadata())); } catch (JSONException ignored) {}
    try {
      String responseInfo = ad.getResponseInfo().toString();
      // The full response info is stored as a nested object when its text parses as JSON, and as a
      // plain string otherwise.
      try { json.put("response", new JSONObject(responseInfo)); } catch (JSONException e) { json.put("response", responseInfo); }
    } catch (Throwable ignored) {}

    return json;
  }

  /**
   * Works on the field _rewardedAd, so it must run while an ad is cached. When both userID and
   * customData are empty, any options already set on that ad are left as they are.
   */
  public final void _configureSSV(JSONObject json) {
    String userId = json.optString("userID");
    String customData = json.optString("customData");

    if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(customData)) {
      ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
      if (!TextUtils.isEmpty(userId)) {
        builder.setUserId(userId);
      }
      if (!TextUtils.isEmpty(customData)) {
        builder.setCustomData(customData);
      }

      _rewardedAd.setServerSideVerificationOptions(builder.build());
    }
  }

  /**
   * Drops only the cached ad and the visibility flag; the helpers and the pending load time are
   * kept.
   */
  public void destroy() {
    _rewardedAd = null;
    MainActivity.RewardedVideoVisible = false;
  }

  private void _prepare(String adType, String adUnit, JSONObject json) {
    if (_adMobService.forceIronSource || _adMobService.forceTappx) {
      _prepareAltNetworks(false, adType, adUnit, json);

      return;
    }

    // A cached ad for the same unit is answered with "loaded" at once and no new request is made.
    // A cached ad for another unit falls through, and a successful load replaces it.
    if (_rewardedAd != null && TextUtils.equals(_rewardedAd.getAdUnitId(), adUnit)) {
      _adMobService.reply(_addResponseInfo(json, _rewardedAd), "loaded");

      return;
    }

    // A load started less than 20 seconds ago is still pending
    if (_rewardedAdLoadStart != null && Utils.getDateDiff(_rewardedAdLoadStart, new Date(), TimeUnit.SECONDS) < 20) return;

    try {
      AdRequest.Builder adRequestBuilder = _adMobService.createAdRequest(json);

      // Amazon bidding is added to the request only when that service exists and the payload holds
      // an "amazon" object.
      if (_adMobService.amazonPublisherServices != null && json.optJSONObject("amazon") != null) {
        _adMobService.amazonPublisherServices.requestRewardedVideo(adRequestBuilder, json.getJSONObject("amazon"));
      }

      RewardedAd.load(_adMobService.context, adUnit, adRequestBuilder.build(), new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
          super.onAdLoaded(rewardedAd);
          // Clearing the load time lets the next prepare start a new load at once.
          _rewardedAdLoadStart = null;

          // A force flag may have been set while the load was pending. The AdMob ad is then
          // discarded and the forced networks are prepared instead.
          if (_adMobService.forceIronSource || _adMobService.forceTappx) {
            _prepareAltNetworks(false, adType, adUnit, json);
            return;
          }

          _rewardedAd = rewardedAd;

          _adMobService.reply(_addResponseInfo(json, rewardedAd), "loaded");
          _adMobService.sendAdmobEvent(adType, adUnit, "loaded");
          Utils.logContentView("AdMob", adType, adUnit);
          Utils.recordDownloadResponse(json);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
          super.onAdFailedToLoad(loadAdError);
          _rewardedAdLoadStart = null;

          Utils.recordDownloadResponse(json);

          // When it succeeds, the Tappx fallback takes over and no error is sent. A JSONException
          // falls through to the IronSource check and then to the error reply.
          if (json.optBoolean("tappxFallback", false) && _adMobService.tappxPublisherServices != null) {
            try {
              _adMobService.tappxPublisherServices.requestRewardedVideo(json);
              return;
            } catch (JSONException ignored) {}
          }

          JSONObject ironSourceConfig = json.optJSONObject("ironSource");
          try {
            if (_adMobService.ironSourcePublisherServices != null && ironSourceConfig != null && _adMobService.ironSourcePublisherServices.hasAuthData(ironSourceConfig)) {
              // With "fallback" set, control passes to _prepareAltNetworks with forceAll false,
              // which prepares only the networks whose force flag is on. It returns before the
              // error reply.
              if (ironSourceConfig.optBoolean("fallback", false)) {
                RewardedVideo.this._prepareAltNetworks(false, adType, adUnit, json);
                return;
              }

              // Otherwise IronSource starts preparing only when a unit_id is given and no helper
              // exists for this ad unit. The AdMob error reply below is still sent.
              if (!TextUtils.isEmpty(ironSourceConfig.optString("unit_id")) && (_ironSourceHelper == null || !TextUtils.equals(_ironSourceHelper.adUnit, adUnit))) {
                _ironSourceHelper = new IronSource(_adMobService, adType, adUnit, json);
                _ironSourceHelper.prepareRewarded(json);
              }
            }
          } catch (JSONException ignored) {}

          Bundle errorBundle = new Bundle();
          errorBundle.putString("code", String.valueOf(loadAdError.getCode()));
          errorBundle.putString("error", loadAdError.getMessage());

          _adMobService.sendAdmobEvent(adType, adUnit, "load_failed", errorBundle);
          _adMobService.replyError(json, loadAdError.getMessage());
        }
      });

      // Stamped only when load() did not throw, and cleared when the load answers, so only a
      // load still pending holds back a new one for up to 20 seconds.
      _rewardedAdLoadStart = new Date();
    } catch (Throwable error) {
      // Load errors thrown here send an "error" event and are recorded, and no replyError is sent
      // to the caller.
      Bundle errorBundle = new Bundle();
      errorBundle.putString("error", error.toString());

      _adMobService.sendAdmobEvent(adType, adUnit, "error", errorBundle);

      Utils.recordException(error);
      Log.e("AdMob", "Error loading reward video" + error);
    }
  }

  /**
   * With forceAll true both networks are prepared, and with false only those whose force flag is
   * set. Each helper keeps the adType and adUnit it was first created with.
   */
  public final void _prepareAltNetworks(Boolean forceAll, String adType, String adUnit, JSONObject json) {
    if (forceAll || _adMobService.forceIronSource) {
      if (_ironSourceHelper == null) {
        _ironSourceHelper = new IronSource(_adMobService, adType, adUnit, json);
      }

      _ironSourceHelper.prepareRewarded(json);
    }

    if (forceAll || _adMobService.forceTappx) {
      if (_tappxRewardedHelper == null) {
        _tappxRewardedHelper = new TappxRewarded(_adMobService, adType, adUnit, json);
      }

      try {
        _tappxRewardedHelper.prepare(json);
      } catch (JSONException ignored) {
        // Dropping the Tappx helper makes the next call build a new one.
        _tappxRewardedHelper = null;
      }
    }
  }

  private void _show(String adType, String adUnit, JSONObject json) {
    RewardedAd rewardedAd = _rewardedAd;
    // With no AdMob ad or with a force flag on, IronSource is tried first, then Tappx, each only
    // when its unit matches and it reports ready. If neither qualifies, nothing is shown and no
    // reply is sent.
    if (rewardedAd == null || _adMobService.forceIronSource || _adMobService.forceTappx) {
      if (_ironSourceHelper != null && TextUtils.equals(_ironSourceHelper.adUnit, adUnit) && _ironSourceHelper.isRewardedVideoReady(json)) {
        _ironSourceHelper.showRewardedVideo(json);
      } else if (_tappxRewardedHelper != null && TextUtils.equals(_tappxRewardedHelper.adUnit, adUnit) && _tappxRewardedHelper.isReady(json)) {
        _tappxRewardedHelper.show(json);
      }

      return;
    }

    try {
      _configureSSV(json);

      // The callbacks capture the local rewardedAd, so replies still carry its response info after
      // the field has been cleared.
      rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
          super.onAdClicked();
          Utils.logContentView("AdMob", adType, adUnit);
          _adMobService.reply(_addResponseInfo(json, rewardedAd), "clicked");
          _adMobService.sendAdmobEvent(adType, adUnit, "click");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
          super.onAdDismissedFullScreenContent();
          Utils.logContentView("AdMob", adType, adUnit);
          // Clearing the cache means the next prepare must load a new ad.
          _rewardedAd = null;
          MainActivity.RewardedVideoVisible = false;
          _adMobService.reply(_addResponseInfo(json, rewardedAd), "closed");
          _adMobService.sendAdmobEvent(adType, adUnit, "close");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          MainActivity.RewardedVideoVisible = false;
          // The Tappx service's own rewarded ad is shown only when neither helper exists yet.
          if (_tappxRewardedHelper == null && _ironSourceHelper == null && _adMobService.tappxPublisherServices != null && _adMobService.tappxPublisherServices.hasRewardedAd(json)) {
            try {
              _adMobService.tappxPublisherServices.showRewarded(json);
              return;
            } catch (JSONException ignored) {}
          }

          JSONObject ironSourceConfig = json.optJSONObject("ironSource");
          try {
            // The IronSource fallback here runs only when no IronSource helper exists yet, unlike
            // the load path, which compares ad units.
            if (_adMobService.ironSourcePublisherServices != null && ironSourceConfig != null && _adMobService.ironSourcePublisherServices.hasAuthData(ironSourceConfig) && _ironSourceHelper == null) {
              if (ironSourceConfig.optBoolean("fallback", false)) {
                RewardedVideo.this._prepareAltNetworks(false, adType, adUnit, json);
                return;
              }

              if (!TextUtils.isEmpty(ironSourceConfig.optString("unit_id"))) {
                _ironSourceHelper = new IronSource(_adMobService, adType, adUnit, json);
                _ironSourceHelper.prepareRewarded(json);
              }
            }
          } catch (JSONException ignored) {}

          Bundle errorBundle = new Bundle();
          errorBundle.putString("code", String.valueOf(adError.getCode()));
          errorBundle.putString("error", adError.getMessage());

          _adMobService.sendAdmobEvent(adType, adUnit, "show_failed", errorBundle);
          // A failed show is reported as a "failed" reply, not through replyError.
          _adMobService.reply(_addResponseInfo(json, rewardedAd), "failed");
        }
      });

      // Set before show(). Dismissal, reward, a failed show and an error below clear it.
      MainActivity.RewardedVideoVisible = true;
      rewardedAd.show(_adMobService.context, new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
          try {
            // The reward reply carries the response info plus a "reward" object with the type and
            // amount.
            JSONObject jsonObject = _addResponseInfo(json, rewardedAd);

            JSONObject reward = new JSONObject();
            reward.put("type", rewardItem.getType());
            reward.put("amount", rewardItem.getAmount());
            jsonObject.put("reward", reward);

            _adMobService.reply(jsonObject, "reward");
            _adMobService.sendAdmobEvent(adType, adUnit, "reward");
          } catch (JSONException ignored) {
            // If building the reply fails, only the analytics event is sent and the caller gets no
            // reward reply.
            _adMobService.sendAdmobEvent(adType, adUnit, "reward");
          }

          Utils.logContentView("AdMob", adType, adUnit);
          // A reward also drops the cached ad and lowers the flag, and a later dismissal does the
          // same again.
          _rewardedAd = null;
          MainActivity.RewardedVideoVisible = false;
        }
      });
    } catch (Throwable error) {
      _adMobService.replyError(json, error.toString());
      Utils.recordException(error);
      Log.e("AdMob", "Error showing reward video" + error);
      MainActivity.RewardedVideoVisible = false;
      return;
    }

    try {
      // The response id is stored as a Crashlytics key after show() returns, and any failure is
      // ignored.
      String responseId = rewardedAd.getResponseInfo().getResponseId();
      FirebaseCrashlytics.getInstance().setCustomKey("banner_ad_response_id", responseId);
    } catch (Throwable ignored) {}

    MainActivity.RewardedVideoVisible = true;
  }

  public void resume() {

  }

  /**
   * "remove" runs on the calling thread, while prepare and show are queued on the UI thread. Any
   * other action throws with the action named in the message.
   */
  public void process(String adType, String adUnit, String action, JSONObject json) throws Exception {
    if (TextUtils.equals(action, "remove")) {
      destroy();
    } else if (TextUtils.equals(action, "prepare")) {
      _adMobService.context.runOnUiThread(() -> _prepare(adType, adUnit, json));
    } else if (TextUtils.equals(action, "show")) {
      _adMobService.context.runOnUiThread(() -> _show(adType, adUnit, json));
    } else {
      throw new Exception("Unrecognized rewardedVideo action " + action);
    }
  }
}
