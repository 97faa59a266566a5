// Stand-in for Google Mobile Ads next-gen SDK: nativead.NativeAdRequest and its Builder.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdRequest extends AdRequest {
    private final List<NativeAd.NativeAdType> nativeAdTypes;
    private final VideoOptions videoOptions;

    private NativeAdRequest(Builder builder) {
        super(builder);
        nativeAdTypes = new ArrayList<>(builder.nativeAdTypes);
        videoOptions = builder.videoOptions;
    }

    public List<NativeAd.NativeAdType> getNativeAdTypes() {
        return nativeAdTypes;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public static final class Builder extends AdRequest.Builder {
        final List<NativeAd.NativeAdType> nativeAdTypes;
        VideoOptions videoOptions;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            super(adUnitId);
            this.nativeAdTypes = nativeAdTypes;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        @Override
        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
