/*
 * Each load gets its own listener carrying the request message, so every later reply to the page
 * refers to that request. On success the listener marks the owner loaded and hooks an AdEventRelay
 * onto the ad, so the ad's later events reach the bridge with the same message.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import org.json.JSONObject;

/**
 * Load answer of a NativeAdBridge's native ad in banner format: "loaded" carries the response
 * details; a failure is sent as "#code message".
 */
public final class BannerLoadListener implements AdLoadCallback<BannerAd> {
    public final NativeAdBridge owner;
    public final JSONObject message;

    public BannerLoadListener(NativeAdBridge owner, JSONObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onAdLoaded(BannerAd ad) {
        owner.loaded = true;
        ad.setAdEventCallback(new AdEventRelay(owner.bridge, message));
        owner.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(message, ad, null));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Clears the owner's view reference, so a failed view is not kept as the current one.
        owner.adView = null;
        owner.bridge.sendError("#" + adError.getCode() + " " + adError.getMessage(), message);
    }
}
