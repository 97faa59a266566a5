// Stand-in for Google Mobile Ads next-gen SDK: common.AdSourceResponseInfo (ad source name).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdSourceResponseInfo {
    private final String name;

    public AdSourceResponseInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
