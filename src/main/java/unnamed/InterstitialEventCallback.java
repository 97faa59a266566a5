/*
 * One instance belongs to one shown ad and reports its events through controller.bridge, each time
 * adding the ad's details to the same options object. Ending events call drop, which clears the
 * controller's cache only while it still points at this ad and this callback. A newer ad or
 * callback set on the controller in the meantime therefore stays in place.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;

import org.json.JSONObject;

/**
 * Full-screen events of a shown AdMob ad, sent with the ad's response details. A dismissed or
 * failed ad is dropped from the controller's cache; keepTimers stays up until "remove".
 */
public class InterstitialEventCallback implements InterstitialAdEventCallback {
    public final AdMobAdController controller;
    public final JSONObject options;
    public final Ad ad;

    public InterstitialEventCallback(AdMobAdController controller, JSONObject options, Ad ad) {
        this.controller = controller;
        this.options = options;
        this.ad = ad;
    }

    private void drop() {
        // Compared by identity, so an ad cached after this one was shown is kept.
        if (controller.cachedAd == ad) {
            controller.cachedAd = null;
            controller.cachedAdUnitId = null;
        }
        if (controller.callback == this) {
            controller.callback = null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        MainActivity.keepTimers = Boolean.TRUE;
        controller.bridge.sendEvent("showed", AdJsonHelper.withAdInfo(options, ad, null));
    }

    @Override
    public void onAdImpression() {
        controller.bridge.sendEvent("impression", AdJsonHelper.withAdInfo(options, ad, null));
    }

    @Override
    public void onAdClicked() {
        controller.bridge.sendEvent("clicked", AdJsonHelper.withAdInfo(options, ad, null));
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // drop comes first, so the controller no longer holds this ad by the time "closed" goes
        // out.
        drop();
        controller.bridge.sendEvent("closed", AdJsonHelper.withAdInfo(options, ad, null));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
        drop();
        // Sent as "#code message", e.g. code 3 with message "Ad expired" gives "#3 Ad expired",
        // together with the ad's details.
        controller.bridge.sendError("#" + error.getCode() + " " + error.getMessage(), AdJsonHelper.withAdInfo(options, ad, null));
    }
}
