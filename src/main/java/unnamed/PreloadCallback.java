/*
 * Each preload answer first sets controller.lastLoadTime to null, then updates the controller's
 * cached outcome; loadPending decides whether the page hears it now. A success replaces adInfo and
 * clears any stored error. A failure while nothing waits keeps its message for the next prepare.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import org.json.JSONObject;

/**
 * Preload answers for one AdMobAdController. A waiting "prepare" (loadPending) is answered at once;
 * otherwise the result is kept for the next one: the response info in adInfo, a failure message in
 * preloadError.
 */
public final class PreloadCallback implements com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback {
    public final AdMobAdController controller;
    public final String adUnitId;
    public final JSONObject options;

    public PreloadCallback(AdMobAdController controller, String adUnitId, JSONObject options) {
        this.controller = controller;
        this.adUnitId = adUnitId;
        this.options = options;
    }

    @Override
    public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
        controller.lastLoadTime = null;
        controller.adInfo = responseInfo;
        controller.preloadError = null;
        // loadPending is cleared before sending, so one waiting prepare is answered once and later
        // preloads only fill the cache.
        if (controller.loadPending) {
            controller.loadPending = false;
            controller.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(options, null, responseInfo));
        }
    }

    @Override
    public void onAdFailedToPreload(String preloadId, LoadAdError adError) {
        controller.lastLoadTime = null;
        String message = "#" + adError.getCode() + " " + adError.getMessage();
        if (controller.loadPending) {
            controller.loadPending = false;
            controller.bridge.sendError(message, options);
        } else {
            // adInfo is left unchanged here, so an earlier cached success and this error can both
            // be present.
            controller.preloadError = message;
        }
    }

    @Override
    public void onAdsExhausted(String preloadId) {
        // Only adInfo is cleared; preloadError and loadPending keep their values.
        controller.adInfo = null;
    }
}
