// Stand-in for Google Mobile Ads next-gen SDK: nativead.NativeAd. The placeholder native ad has an empty headline,
// blank media and no other assets.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class NativeAd implements Ad {
    public enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final MediaContent mediaContent = new MediaContent();
    NativeAdEventCallback adEventCallback;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setAdEventCallback(NativeAdEventCallback adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void destroy() {
        // In this stub, destroy only drops the event callback; the real SDK also releases the ad's
        // resources.
        adEventCallback = null;
    }
}
