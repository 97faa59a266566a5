/*
 * Wraps one Tappx rewarded video for the AdMob service and reports its lifecycle to the page
 * through that service's sendResponse, tagged with the ad type and unit given at construction. The
 * constructor sets consent first. prepare then creates and loads the video, isReady polls it, and
 * show plays it once it has loaded. Each of these three calls first stores the caller's params as
 * the last request for this provider. The static MainActivity.RewardedVideoVisible flag is raised
 * on show and lowered when playback fails or the video closes.
 */
package com.app.webview.Providers.Ads.Tappx;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AdMob;
import com.tappx.sdk.android.Tappx;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TappxRewarded {
  public static final String TAG = "Tappx";
  public JSONObject _lastParams;
  public TappxRewardedVideo _rewardedVideo;
  public final AdMob _adMobService;
  public String adType;
  public String adUnit;

  /**
   * Consent is set before any video exists: personal-info consent is granted outright, and the
   * GDPR string is read from the IAB TCF key in default shared preferences, with an empty string
   * passed when none is stored. Any failure here is recorded, and the object is still built.
   */
  public TappxRewarded(AdMob adMobService, String adType, String adUnit, JSONObject config) {
    this._adMobService = adMobService;
    this.adType = adType;
    this.adUnit = adUnit;

    try {
      Tappx.getPrivacyManager(_adMobService.context).grantPersonalInfoConsent();
      final var prefs = PreferenceManager.getDefaultSharedPreferences(_adMobService.context);
      Tappx.getPrivacyManager(_adMobService.context).setGDPRConsent(prefs.getString("IABTCF_TCString", ""));
    } catch (Throwable t) {
      Utils.recordException(t);
    }
  }

  /**
   * Keeps a reference to the caller's object, so the "provider" key is added to the params the
   * caller still holds.
   */
  private void _storeLastParams(JSONObject params) {
    this._lastParams = params;
    try {
      this._lastParams.put("provider", TAG);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns false until prepare has created the video.
   */
  public boolean isReady(JSONObject params) {
    _storeLastParams(params);
    if (_rewardedVideo != null) {
      return _rewardedVideo.isReady();
    }

    return false;
  }

  public void prepare(JSONObject params) throws JSONException {
    _storeLastParams(params);
    var tappxId = params.optString("tappx");
    // Only the first call with a non-empty "tappx" id creates and loads the video. Later calls
    // reuse it, even if they pass a different id, and load it again when it is not ready (a
    // failed load or a video already shown).
    if (_rewardedVideo == null && !TextUtils.isEmpty(tappxId)) {
      _rewardedVideo = new TappxRewardedVideo(this._adMobService.context, tappxId);
      _rewardedVideo.setListener(new TappxRewardedVideoListener() {

        // Each SDK callback becomes one page action: loaded, failedtoload, showed, error, onReward
        // or onHided. Clicks send nothing.
        @Override
        public void onRewardedVideoLoaded(TappxRewardedVideo rewardedVideo) {
          _adMobService.sendResponse(adType, adUnit, "loaded");
        }

        @Override
        public void onRewardedVideoLoadFailed(TappxRewardedVideo rewardedVideo, TappxAdError error) {
          _adMobService.sendResponse(adType, adUnit, "failedtoload");
        }

        @Override
        public void onRewardedVideoStart(TappxRewardedVideo rewardedVideo) {
          _adMobService.sendResponse(adType, adUnit, "showed");
        }

        @Override
        public void onRewardedVideoPlaybackFailed(TappxRewardedVideo rewardedVideo) {
          MainActivity.RewardedVideoVisible = false;
          _adMobService.sendResponse(adType, adUnit, "error");
        }

        @Override
        public void onRewardedVideoClicked(TappxRewardedVideo rewardedVideo) {
        }

        @Override
        public void onRewardedVideoCompleted(TappxRewardedVideo rewardedVideo) {
          _adMobService.sendResponse(adType, adUnit, "onReward");
        }

        @Override
        public void onRewardedVideoClosed(TappxRewardedVideo rewardedVideo) {
          MainActivity.RewardedVideoVisible = false;
          _adMobService.sendResponse(adType, adUnit, "onHided");
        }
      });

      _rewardedVideo.loadAd();
    } else if (_rewardedVideo != null && !_rewardedVideo.isReady()) {
      _rewardedVideo.loadAd();
    }

  }

  /**
   * Does nothing and sends nothing when the video is missing or not yet loaded, so the page learns
   * of readiness only from isReady or the "loaded" event.
   */
  public void show(JSONObject params) {
    _storeLastParams(params);
    if (_rewardedVideo != null && _rewardedVideo.isReady()) {
      MainActivity.RewardedVideoVisible = true;
      _rewardedVideo.show();
    }
  }
}
