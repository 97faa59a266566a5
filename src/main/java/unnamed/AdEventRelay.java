/*
 * One relay serves both banner and native ads, since it implements both callback interfaces. The
 * same message object goes with every event unchanged, so the page can tell which ad an impression
 * or click belongs to.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback;

import org.json.JSONObject;

/**
 * Passes the impression and click of a banner or native ad to the page as "impression" and
 * "clicked" AdMob events on the ad's message.
 */
public final class AdEventRelay implements BannerAdEventCallback, NativeAdEventCallback {
    public final AdMobBridge bridge;
    public final JSONObject message;

    public AdEventRelay(AdMobBridge bridge, JSONObject message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void onAdImpression() {
        bridge.sendEvent("impression", message);
    }

    @Override
    public void onAdClicked() {
        bridge.sendEvent("clicked", message);
    }
}
