// Stand-in for Google Mobile Ads next-gen SDK: com.google.android.libraries.ads.mobile.sdk.MobileAds (initialisation only).
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import standin.AdStandIn;

public final class MobileAds {
    private MobileAds() {
    }

    /** Throws for a missing application ID, as the SDK does; otherwise reports completion on the main thread. */
    public static void initialize(Context context, InitializationConfig config, OnAdapterInitializationCompleteListener listener) {
        if (context == null || config.getApplicationId() == null || config.getApplicationId().isEmpty()) {
            throw new IllegalArgumentException("Missing application ID");
        }
        AdStandIn.post(() -> listener.onAdapterInitializationComplete(new InitializationStatus()));
    }
}
