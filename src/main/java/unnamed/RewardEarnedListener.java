/*
 * When a rewarded ad grants its reward, builds the event JSON from the ad's options and info
 * through AdJsonHelper, adds the reward, and sends it through the controller's bridge. adType and
 * adUnitId are used only to label an error report.
 */
package unnamed;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "reward" with the reward's type and amount under "reward".
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdMobAdController controller;
    public final JSONObject options;
    public final RewardedAd ad;
    public final String adType;
    public final String adUnitId;

    public RewardEarnedListener(AdMobAdController controller, JSONObject options, RewardedAd ad, String adType, String adUnitId) {
        this.controller = controller;
        this.options = options;
        this.ad = ad;
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("AdMob", "The user earned the reward.");
        // A null third argument: only the options and the ad's own info go into the event.
        JSONObject json = AdJsonHelper.withAdInfo(options, ad, null);
        try {
            JSONObject reward = new JSONObject();
            reward.put("type", rewardItem.getType());
            reward.put("amount", rewardItem.getAmount());
            json.put("reward", reward);
        } catch (JSONException e) {
            controller.bridge.reportError(adType, adUnitId, e);
        }
        controller.bridge.sendEvent("reward", json);
    }
}
