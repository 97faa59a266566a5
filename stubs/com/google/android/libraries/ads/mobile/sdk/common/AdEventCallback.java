// Stand-in for Google Mobile Ads next-gen SDK: common.AdEventCallback (impression and click of any ad).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdEventCallback {
    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}
