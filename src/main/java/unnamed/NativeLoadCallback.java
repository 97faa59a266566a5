/*
 * Both outcomes clear owner.loading, so it is never left set once an answer arrives. Only success
 * sets loaded and replaces owner.nativeAd. It also wires an AdEventRelay so the ad's later events
 * reach the page with the same params.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;

import org.json.JSONObject;

/**
 * Answer to a native "prepare": the ad is kept on the bridge and "loaded" sent with its response
 * details; a failure is sent as "#code message".
 */
public final class NativeLoadCallback implements NativeAdLoaderCallback {
    public final NativeAdBridge owner;
    public final JSONObject params;

    public NativeLoadCallback(NativeAdBridge owner, JSONObject params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        owner.loading = false;
        owner.loaded = true;
        // An earlier ad of overlapping prepares is destroyed unless a shown view holds it.
        if (owner.nativeAd != null && owner.bannerContainer == null) owner.nativeAd.destroy();
        owner.nativeAd = nativeAd;
        nativeAd.setAdEventCallback(new AdEventRelay(owner.bridge, params));
        owner.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(params, nativeAd, null));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        owner.loading = false;
        // On failure owner.nativeAd and loaded are left as they were, so an ad from an earlier
        // success stays in place.
        owner.bridge.sendError("#" + adError.getCode() + " " + adError.getMessage(), params);
    }
}
