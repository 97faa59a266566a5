// Stand-in for Google Mobile Ads next-gen SDK: rewarded.ServerSideVerificationOptions.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public final class ServerSideVerificationOptions {
    private final String userId;
    private final String customData;

    public ServerSideVerificationOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }
}
