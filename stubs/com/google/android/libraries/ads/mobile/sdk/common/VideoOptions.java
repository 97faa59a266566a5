// Stand-in for Google Mobile Ads next-gen SDK: common.VideoOptions.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class VideoOptions {
    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public VideoOptions(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }
}
