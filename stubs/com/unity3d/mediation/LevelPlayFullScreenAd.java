// Stand-in helper for the ironSource LevelPlay interstitial and rewarded ad stubs (no SDK class): a load succeeds
// after a successful LevelPlay.init unless a test asked for a failure; showAd lays a blank placeholder View over the
// activity, reports displayed, and a click on it reports clicked and closed.
package com.unity3d.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.AdStandIn;

public abstract class LevelPlayFullScreenAd {
    protected final String adUnitId;
    private boolean ready;

    protected LevelPlayFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected abstract void loaded(LevelPlayAdInfo info);

    protected abstract void loadFailed(LevelPlayAdError error);

    protected abstract void displayed(LevelPlayAdInfo info);

    protected abstract void clicked(LevelPlayAdInfo info);

    protected abstract void closing(LevelPlayAdInfo info);

    protected abstract void closed(LevelPlayAdInfo info);

    protected abstract void displayFailed(LevelPlayAdError error, LevelPlayAdInfo info);

    public void loadAd() {
        String failure = AdStandIn.takeFailure();
        int code = AdStandIn.lastFailureCode();
        AdStandIn.post(() -> {
            if (!LevelPlay.initialized) {
                loadFailed(new LevelPlayAdError(509, "LevelPlay is not initialized"));
            } else if (failure != null) {
                loadFailed(new LevelPlayAdError(code, failure));
            } else {
                ready = true;
                loaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        if (!ready) {
            displayFailed(new LevelPlayAdError(509, "No ads to show"), info);
            return;
        }
        ready = false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = AdStandIn.placeholder(activity);
        // A tap reports the click and then closes the ad; in LevelPlay a click opens the
        // advertiser's page and the ad stays up until closed.
        view.setOnClickListener(v -> {
            clicked(info);
            content.removeView(view);
            closing(info);
            closed(info);
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        displayed(info);
    }
}
