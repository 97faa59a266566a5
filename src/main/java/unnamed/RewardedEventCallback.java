/*
 * Adds only the rewarded interface to InterstitialEventCallback; every event method and field
 * comes from the superclass, built with the same controller, options and ad.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;

import org.json.JSONObject;

/**
 * The same full-screen events as InterstitialEventCallback, for a rewarded ad.
 */
public final class RewardedEventCallback extends InterstitialEventCallback implements RewardedAdEventCallback {
    public RewardedEventCallback(AdMobAdController controller, JSONObject options, Ad ad) {
        super(controller, options, ad);
    }
}
