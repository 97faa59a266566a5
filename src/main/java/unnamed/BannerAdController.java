/*
 * handle runs on the caller's thread and only decides what to do: remove acts at once, while show
 * either answers from the banner already loaded or posts load to the UI thread. loadedAdUnitId is
 * the state that skips duplicate requests, and remove clears it so the next show always loads.
 * load builds the request from the message and the current page URL and may attach the message's
 * "amazon" options through AmazonAdapter. It places the view before loading it and passes anything
 * thrown to bridge.reportError instead of rethrowing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import org.json.JSONObject;

/**
 * The AdMob banner: "show" loads an adaptive banner into the
 * ad_container through BannerManager, "remove" takes it away. A banner already loaded for the same
 * unit is answered "loaded" again without a new request. The load answers through DataHolder kind 3
 * (a failure takes the banner away and tries LevelPlay's banner).
 */
public final class BannerAdController {
    public final AdMobBridge bridge;
    /**
     * Unit of the banner currently loaded, compared in handle to answer a repeated show; null
     * after remove.
     */
    public String loadedAdUnitId;
    public LevelPlayPreloader levelPlayPreloader;

    public BannerAdController(AdMobBridge bridge) {
        this.bridge = bridge;
    }

    public void handle(String type, String adUnitId, JSONObject message, String action) throws Exception {
        MainActivity activity = (MainActivity) bridge.activity;
        BannerManager bannerManager = BannerManager.of(activity);
        if (TextUtils.equals(action, "remove")) {
            bannerManager.remove();
            loadedAdUnitId = null;
        } else if (TextUtils.equals(action, "show")) {
            // Both checks must hold: a BannerAdView for a different unit, or a view of another
            // type in the manager, leads to a fresh load.
            if (bannerManager.adView instanceof BannerAdView && TextUtils.equals(loadedAdUnitId, adUnitId)) {
                Log.d("AdMob", "AdMob banner ad already loaded");
                bridge.sendEvent("loaded", message);
                return;
            }
            // View creation and changes happen on the UI thread; the page is answered later
            // through the load callback, not here.
            activity.runOnUiThread(() -> load(bannerManager, adUnitId, message));
        } else {
            throw new Exception("Unrecognized action " + action);
        }
    }

    private void load(BannerManager bannerManager, String adUnitId, JSONObject message) {
        MainActivity activity = (MainActivity) bridge.activity;
        try {
            AdSize size = bannerManager.getAdaptativeBannerSize();
            BannerAdRequest.Builder builder = new BannerAdRequest.Builder(adUnitId, size);
            AdJsonHelper.applyRequestOptions(builder, message, activity.getCurrentUrl());
            // Needs both the adapter and an "amazon" object in the message; otherwise the request
            // is built without them.
            if (bridge.amazonAdapter != null && message.optJSONObject("amazon") != null) {
                ((AmazonAdapter) bridge.amazonAdapter).attach(builder, size, message.optJSONObject("amazon"));
            }
            BannerAdView adView = new BannerAdView(activity);
            // The view goes into the container before loadAd, so it sits there while the ad is
            // still loading.
            bannerManager.showBanner(adView);
            adView.loadAd(builder.build(), (AdLoadCallback) new DataHolder(this, adUnitId, message, "banner", 3));
        } catch (Throwable t) {
            bridge.reportError("banner", adUnitId, t);
        }
    }
}
