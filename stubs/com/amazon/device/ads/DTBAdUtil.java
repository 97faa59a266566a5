// Stand-in for Amazon Publisher Services (APS) SDK: com.amazon.device.ads.DTBAdUtil, the AdMob custom-event extras
// for a slot (no bid is fetched: the bundle names the slot only).
package com.amazon.device.ads;

import android.os.Bundle;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUUID);
        bundle.putBoolean("amazon_custom_event_is_video", false);
        return bundle;
    }

    public static Bundle createAdMobInterstitialVideoRequestBundle(String slotUUID) {
        Bundle bundle = createAdMobInterstitialRequestBundle(slotUUID);
        bundle.putBoolean("amazon_custom_event_is_video", true);
        return bundle;
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Bundle bundle = createAdMobInterstitialRequestBundle(slotUUID);
        bundle.putInt("amazon_custom_event_width", width);
        bundle.putInt("amazon_custom_event_height", height);
        return bundle;
    }
}
