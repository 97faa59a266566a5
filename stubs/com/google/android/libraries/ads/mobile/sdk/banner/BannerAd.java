// Stand-in for Google Mobile Ads next-gen SDK: banner.BannerAd (a loaded blank placeholder banner).
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public final class BannerAd implements Ad {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    BannerAdEventCallback adEventCallback;

    BannerAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventCallback(BannerAdEventCallback adEventCallback) {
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
        adEventCallback = null;
    }
}
