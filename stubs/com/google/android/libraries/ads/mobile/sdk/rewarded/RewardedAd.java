// Stand-in for Google Mobile Ads next-gen SDK: rewarded.RewardedAd (loads a blank placeholder ad; closing it earns the reward).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;

import standin.FullScreenPlaceholder;

public class RewardedAd extends FullScreenPlaceholder {
    private RewardedAdEventCallback adEventCallback;
    private ServerSideVerificationOptions serverSideVerificationOptions;
    private OnUserEarnedRewardListener rewardListener;

    RewardedAd(AdRequest request) {
        super(request);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        FullScreenPlaceholder.load(adRequest, adLoadCallback, RewardedAd::new);
    }

    public void setAdEventCallback(RewardedAdEventCallback adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        return serverSideVerificationOptions;
    }

    @Override
    protected FullScreenContentEventCallback eventCallback() {
        return adEventCallback;
    }

    @Override
    protected void onClosing() {
        if (rewardListener != null) {
            // The type and amount are fixed in this stub, while the real SDK reports the reward
            // set up for the ad unit.
            rewardListener.onUserEarnedReward(new RewardItem("reward", 1));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        rewardListener = onUserEarnedRewardListener;
        showPlaceholder(activity);
    }
}
