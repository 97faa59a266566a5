// Stand-in for Google Mobile Ads next-gen SDK: rewarded.RewardedAdPreloader.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

import standin.Preloads;

public final class RewardedAdPreloader {
    private static final Preloads<RewardedAd> PRELOADS = new Preloads<>((config, callback) -> RewardedAd.load(config.getRequest(), callback));

    private RewardedAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration preloadConfiguration, PreloadCallback preloadCallback) {
        return PRELOADS.start(preloadId, preloadConfiguration, preloadCallback);
    }

    public static boolean isAdAvailable(String preloadId) {
        return PRELOADS.isAdAvailable(preloadId);
    }

    public static RewardedAd pollAd(String preloadId) {
        return PRELOADS.pollAd(preloadId);
    }

    public static void destroy(String preloadId) {
        PRELOADS.destroy(preloadId);
    }
}
