// Stand-in for Google Mobile Ads next-gen SDK: common.ResponseInfo (response id, adapter and ad source of the placeholder).
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdSourceResponseInfo loadedAdSource = new AdSourceResponseInfo("Placeholder");

    public String getResponseId() {
        return responseId;
    }

    /** The placeholder comes from no mediation adapter. */
    public String getMediationAdapterClassName() {
        return null;
    }

    public AdSourceResponseInfo getLoadedAdSourceResponseInfo() {
        return loadedAdSource;
    }

    @Override
    public String toString() {
        return "{\"responseId\":\"" + responseId + "\",\"adSource\":\"" + loadedAdSource.getName() + "\"}";
    }
}
