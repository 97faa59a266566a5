// Stand-in for Google Mobile Ads next-gen SDK: appopen.AppOpenAd (loads a blank placeholder ad).
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;

import standin.FullScreenPlaceholder;

public class AppOpenAd extends FullScreenPlaceholder {
    private AppOpenAdEventCallback adEventCallback;

    AppOpenAd(AdRequest request) {
        super(request);
    }

    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> adLoadCallback) {
        FullScreenPlaceholder.load(adRequest, adLoadCallback, AppOpenAd::new);
    }

    public void setAdEventCallback(AppOpenAdEventCallback adEventCallback) {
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
