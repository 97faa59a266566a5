// Stand-in for ironSource LevelPlay SDK: com.unity3d.mediation.rewarded.LevelPlayRewardedAd (blank placeholder;
// closing it earns the reward).
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullScreenAd;

public class LevelPlayRewardedAd extends LevelPlayFullScreenAd {
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override protected void loaded(LevelPlayAdInfo info) { if (listener != null) listener.onAdLoaded(info); }
    @Override protected void loadFailed(LevelPlayAdError error) { if (listener != null) listener.onAdLoadFailed(error); }
    @Override protected void displayed(LevelPlayAdInfo info) { if (listener != null) listener.onAdDisplayed(info); }
    @Override protected void clicked(LevelPlayAdInfo info) { if (listener != null) listener.onAdClicked(info); }
    /**
     * Each close grants a fixed reward named reward, amount 1; LevelPlay grants the ad unit's
     * configured reward, only after the ad is watched.
     */
    @Override protected void closing(LevelPlayAdInfo info) { if (listener != null) listener.onAdRewarded(new LevelPlayReward("reward", 1), info); }
    @Override protected void closed(LevelPlayAdInfo info) { if (listener != null) listener.onAdClosed(info); }
    @Override protected void displayFailed(LevelPlayAdError error, LevelPlayAdInfo info) { if (listener != null) listener.onAdDisplayFailed(error, info); }
}
