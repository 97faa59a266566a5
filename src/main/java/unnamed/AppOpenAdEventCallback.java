/*
 * Relays the full-screen events of an AppOpen ad to the page through appOpen.host.sendEvent,
 * always with the same requestParams object. It also keeps the static flags AppOpen.isShowingAd
 * and MainActivity.keepTimers in step with whether an ad is on screen. Dismissal clears
 * appOpen.appOpenAd before calling loadAd.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

/**
 * Events of a shown app-open ad. While it shows, keepTimers is up; once dismissed the ad is used
 * up and the next one is loaded. A failed show is reported by TaskRunnable kind 13 on the UI
 * thread (target this callback, argument the error).
 */
public final class AppOpenAdEventCallback implements com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback {
    public final AppOpen appOpen;

    public AppOpenAdEventCallback(AppOpen appOpen) {
        this.appOpen = appOpen;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // isShowingAd is static, so the flag is shared by every AppOpen instance, not only this
        // callback's.
        AppOpen.isShowingAd = true;
        MainActivity.keepTimers = Boolean.TRUE;
        appOpen.host.sendEvent("showed", appOpen.requestParams);
    }

    @Override
    public void onAdClicked() {
        appOpen.host.sendEvent("clicked", appOpen.requestParams);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpen.isShowingAd = false;
        // Cleared before loadAd below, so the used ad is no longer held when the next request
        // starts.
        appOpen.appOpenAd = null;
        MainActivity.keepTimers = Boolean.FALSE;
        appOpen.host.sendEvent("closed", appOpen.requestParams);
        appOpen.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
        ((MainActivity) appOpen.host.activity).runOnUiThread(new TaskRunnable(13, this, error));
    }
}
