package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import org.json.JSONObject;

/**
 * One-shot load of an interstitial or rewarded ad, used when the preloader could not start. A
 * loaded ad becomes the controller's cachedAd; a failure is reported and LevelPlay is tried.
 */
public final class FullScreenLoadCallback<T extends Ad> implements AdLoadCallback<T> {
    public final AdMobAdController controller;
    public final String adUnitId;
    public final JSONObject options;
    public final String callbackTarget;

    public FullScreenLoadCallback(AdMobAdController controller, String adUnitId, JSONObject options, String callbackTarget) {
        this.controller = controller;
        this.adUnitId = adUnitId;
        this.options = options;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onAdLoaded(T ad) {
        if (controller.listener != this) {
            ad.destroy();
            return;
        }
        controller.listener = null;
        controller.loadPending = false;
        controller.cachedAd = ad;
        controller.cachedAdUnitId = adUnitId;
        controller.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(options, ad, null));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        if (controller.listener != this) {
            return;
        }
        controller.listener = null;
        controller.loadPending = false;
        controller.cachedAd = null;
        controller.cachedAdUnitId = null;
        controller.bridge.reportError(callbackTarget, adUnitId, new Exception("#" + adError.getCode() + " " + adError.getMessage()));
        controller.loadLevelPlayAd(true, callbackTarget, adUnitId, options);
    }
}
