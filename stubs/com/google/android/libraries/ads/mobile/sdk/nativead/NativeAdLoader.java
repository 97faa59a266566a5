// Stand-in for Google Mobile Ads next-gen SDK: nativead.NativeAdLoader. Checks the request as the SDK does, then
// answers with a placeholder NativeAd (or the failure a test asked for) on the main thread.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import standin.AdStandIn;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        String failure = AdStandIn.takeFailure();
        int code = AdStandIn.lastFailureCode();
        if (request.getAdUnitId() == null || request.getAdUnitId().isEmpty()) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID")));
        } else if (request.getNativeAdTypes().isEmpty()) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(1, "Native ad types cannot be empty.")));
        } else if (failure != null) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(code, failure)));
        } else {
            NativeAd ad = new NativeAd(request.getAdUnitId());
            AdStandIn.post(() -> callback.onNativeAdLoaded(ad));
        }
    }
}
