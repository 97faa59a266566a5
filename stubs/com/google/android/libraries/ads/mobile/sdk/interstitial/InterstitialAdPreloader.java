// Stand-in for Google Mobile Ads next-gen SDK: interstitial.InterstitialAdPreloader.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

import standin.Preloads;

public final class InterstitialAdPreloader {
    private static final Preloads<InterstitialAd> PRELOADS = new Preloads<>((config, callback) -> InterstitialAd.load(config.getRequest(), callback));

    private InterstitialAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration preloadConfiguration, PreloadCallback preloadCallback) {
        return PRELOADS.start(preloadId, preloadConfiguration, preloadCallback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return PRELOADS.isAdAvailable(preloadId);
    }

    public static InterstitialAd pollAd(String preloadId) {
        return PRELOADS.pollAd(preloadId);
    }

    public static void destroy(String preloadId) {
        PRELOADS.destroy(preloadId);
    }
}
