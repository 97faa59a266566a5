/*
 * One object is the listener for all three LevelPlay ad kinds, so every callback replies through
 * the same bridge with the same options field. The interstitial and rewarded ad objects are kept
 * here for reuse. options is mutable and shared: LevelPlayLoadTask replaces it before each load,
 * and onAdRewarded adds a "reward" entry, so later replies carry what was put there.
 * levelPlayAdUnitId and appKey are fixed at construction.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.biwenger.app.R;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LevelPlay (ironSource) ads of one AdMobAdController: used when
 * forceIronSource is set or AdMob failed. adUnitId is the AdMob unit it stands for; the LevelPlay
 * unit is "ironSource.unit_id" of the message when given. Replies carry provider=IronSource.
 * A BannerAdController's one loads LevelPlay's banner when the AdMob banner failed.
 */
public final class LevelPlayPreloader implements LevelPlayInterstitialAdListener, LevelPlayRewardedAdListener, LevelPlayBannerAdViewListener {
    public final AdMobBridge bridge;
    public final String adType;
    public final String adUnitId;
    public final String levelPlayAdUnitId;
    public final String appKey;
    public JSONObject options;
    public LevelPlayInterstitialAd interstitialAd;
    public LevelPlayRewardedAd rewardedAd;

    public LevelPlayPreloader(AdMobBridge bridge, String adType, String adUnitId, JSONObject options) {
        this.bridge = bridge;
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.options = options;
        JSONObject ironSource = options.optJSONObject("ironSource");
        // Falls back to the AdMob unit when there is no "ironSource" object or it has no
        // "unit_id"; e.g. {"ironSource":{"unit_id":"x"}} gives "x", and {} gives adUnitId.
        this.levelPlayAdUnitId = ironSource != null ? ironSource.optString("unit_id", adUnitId) : adUnitId;
        // Read once from resources; the cast requires the bridge's activity to be a MainActivity.
        this.appKey = ((MainActivity) bridge.activity).getString(R.string.ironsource_app_key);
    }

    /**
     * Marks the message as answered by IronSource (later replies carry provider=IronSource).
     */
    public static void markAsIronSource(JSONObject options) {
        try {
            // put changes the caller's object itself, so every later reply built from that same
            // object carries the provider.
            options.put("provider", "IronSource");
        } catch (JSONException e) {
            // A failure is reported and the message goes on unmarked.
            AndroidUtils.reportError(e);
        }
    }

    public boolean isReady(JSONObject options) {
        // The message is marked even when the answer is false, and only the rewarded ad is
        // checked; an interstitial's readiness is not looked at here.
        markAsIronSource(options);
        return rewardedAd != null && rewardedAd.isAdReady();
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        bridge.sendEvent("loaded", options);
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        // Failures use the same "#code message" form as the AdMob callbacks.
        bridge.sendError("#" + error.getErrorCode() + " " + error.getErrorMessage(), options);
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo adInfo) {
        // Raised on display; nothing in this class lowers it again.
        MainActivity.keepTimers = Boolean.TRUE;
        bridge.sendEvent("showed", options);
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        bridge.sendError("#" + error.getErrorCode() + " " + error.getErrorMessage(), options);
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo adInfo) {
        bridge.sendEvent("clicked", options);
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        // Only "closed" is sent; the ad objects are kept for the next load.
        bridge.sendEvent("closed", options);
    }

    @Override
    public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
        // The reward is added to the shared options before sending, e.g. name "coins" and amount
        // 10 give "reward":{"type":"coins","amount":10}; on a JSON failure "reward" is still sent
        // without it.
        try {
            JSONObject json = new JSONObject();
            json.put("type", reward.getName());
            json.put("amount", reward.getAmount());
            options.put("reward", json);
        } catch (JSONException e) {
            AndroidUtils.reportError(e);
        }
        bridge.sendEvent("reward", options);
    }
}
