/*
 * Each run first stores its options on the preloader, because the preloader's listener methods
 * reply with preloader.options. A load started here answers through those listener methods, not
 * through this task, so a newer run's options replace those of a load still pending. Interstitial
 * and rewarded objects are reused across runs, while a banner gets a new view every run.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

import org.json.JSONObject;

/**
 * Loads the LevelPlay ad of a preloader once LevelPlay is initialised: kind 2 an interstitial,
 * kind 1 a banner (shown through BannerManager), any other kind a rewarded ad. An interstitial or
 * rewarded ad already ready is answered "loaded" without a new load.
 */
public final class LevelPlayLoadTask implements Runnable {
    public final LevelPlayPreloader preloader;
    public final JSONObject options;
    public final int kind;

    public LevelPlayLoadTask(LevelPlayPreloader preloader, JSONObject options, int kind) {
        this.preloader = preloader;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public void run() {
        preloader.options = options;
        if (kind == 2) {
            // Created once per preloader with the preloader as listener; later runs only check
            // readiness or load again.
            if (preloader.interstitialAd == null) {
                preloader.interstitialAd = new LevelPlayInterstitialAd(preloader.levelPlayAdUnitId);
                preloader.interstitialAd.setListener(preloader);
            }
            if (preloader.interstitialAd.isAdReady()) {
                preloader.bridge.sendEvent("loaded", options);
            } else {
                preloader.interstitialAd.loadAd();
            }
        } else if (kind == 1) {
            // A new banner view every run; showBanner puts it in the container before loadAd, and
            // the preloader receives its events.
            LevelPlayBannerAdView banner = new LevelPlayBannerAdView((MainActivity) preloader.bridge.activity, preloader.levelPlayAdUnitId);
            banner.setBannerListener(preloader);
            BannerManager.of((MainActivity) preloader.bridge.activity).showBanner(banner);
            banner.loadAd();
        } else {
            // Every kind other than 1 and 2 lands here, so an unknown kind is handled as a
            // rewarded ad.
            if (preloader.rewardedAd == null) {
                preloader.rewardedAd = new LevelPlayRewardedAd(preloader.levelPlayAdUnitId);
                preloader.rewardedAd.setListener(preloader);
            }
            if (preloader.rewardedAd.isAdReady()) {
                preloader.bridge.sendEvent("loaded", options);
            } else {
                preloader.rewardedAd.loadAd();
            }
        }
    }
}
