// Stand-in for Google Mobile Ads next-gen SDK: banner.BannerAdRequest and its Builder.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class BannerAdRequest extends AdRequest {
    private final AdSize adSize;

    private BannerAdRequest(Builder builder) {
        super(builder);
        adSize = builder.adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static final class Builder extends AdRequest.Builder {
        final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            super(adUnitId);
            this.adSize = adSize;
        }

        @Override
        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
