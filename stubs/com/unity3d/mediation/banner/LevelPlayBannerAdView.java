// Stand-in for ironSource LevelPlay SDK: com.unity3d.mediation.banner.LevelPlayBannerAdView. loadAd puts a blank
// placeholder View inside it and reports loaded, unless a test asked for a failure.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import standin.AdStandIn;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String failure = AdStandIn.takeFailure();
        int code = AdStandIn.lastFailureCode();
        AdStandIn.post(() -> {
            if (failure != null) {
                listener.onAdLoadFailed(new LevelPlayAdError(code, failure));
            } else {
                removeAllViews();
                // Height 50 is in pixels, not the 50 dp of a standard banner, so the placeholder
                // is shorter on dense screens.
                addView(AdStandIn.placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, 50));
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }
}
