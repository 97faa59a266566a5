// Stand-in for Google Mobile Ads next-gen SDK: interstitial.InterstitialAd (loads a blank placeholder ad).
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;

import standin.FullScreenPlaceholder;

public class InterstitialAd extends FullScreenPlaceholder {
    private InterstitialAdEventCallback adEventCallback;

    InterstitialAd(AdRequest request) {
        super(request);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> adLoadCallback) {
        FullScreenPlaceholder.load(adRequest, adLoadCallback, InterstitialAd::new);
    }

    public void setAdEventCallback(InterstitialAdEventCallback adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    @Override
    protected FullScreenContentEventCallback eventCallback() {
        return adEventCallback;
    }

    public void show(Activity activity) {
        showPlaceholder(activity);
    }
}
