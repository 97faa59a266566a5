package unnamed;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import org.json.JSONObject;

/**
 * Load answer of a banner: for a NativeAdBridge (native ad in banner format) or a
 * BannerAdController (the AdMob banner in ad_container). "loaded" carries the response details;
 * a failure is sent as "#code message", and a failed AdMob banner leaves the screen.
 */
public final class BannerLoadListener implements AdLoadCallback<BannerAd> {
    public final Object owner;
    public final JSONObject message;

    public BannerLoadListener(Object owner, JSONObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onAdLoaded(BannerAd ad) {
        AdMobBridge bridge;
        if (owner instanceof NativeAdBridge) {
            NativeAdBridge nativeAdBridge = (NativeAdBridge) owner;
            nativeAdBridge.loaded = true;
            bridge = nativeAdBridge.bridge;
        } else {
            BannerAdController controller = (BannerAdController) owner;
            controller.loadedAdUnitId = ad.getAdUnitId();
            bridge = controller.bridge;
        }
        ad.setAdEventCallback(new AdEventRelay(bridge, message));
        bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(message, ad, null));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String error = "#" + adError.getCode() + " " + adError.getMessage();
        if (owner instanceof NativeAdBridge) {
            NativeAdBridge nativeAdBridge = (NativeAdBridge) owner;
            nativeAdBridge.adView = null;
            nativeAdBridge.bridge.sendError(error, message);
            return;
        }
        BannerAdController controller = (BannerAdController) owner;
        controller.loadedAdUnitId = null;
        controller.bridge.sendError(error, message);
        if (BannerManager.current != null) {
            BannerManager.of((MainActivity) controller.bridge.redirectUriOrActivity).remove();
        }
    }
}
