// Stand-in for Google Mobile Ads next-gen SDK: rewarded.RewardedAdEventCallback.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;

public interface RewardedAdEventCallback extends FullScreenContentEventCallback {
}
