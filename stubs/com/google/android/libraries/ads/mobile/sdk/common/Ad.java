// Stand-in for Google Mobile Ads next-gen SDK: common.Ad, what every loaded ad offers.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface Ad {
    ResponseInfo getResponseInfo();

    String getAdUnitId();

    void destroy();
}
