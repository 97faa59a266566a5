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
        LevelPlayPreloader p = preloader;
        p.options = options;
        if (kind == 2) {
            if (p.interstitialAd == null) {
                p.interstitialAd = new LevelPlayInterstitialAd(p.levelPlayAdUnitId);
                p.interstitialAd.setListener(p);
            }
            if (p.interstitialAd.isAdReady()) {
                p.bridge.sendEvent("loaded", options);
            } else {
                p.interstitialAd.loadAd();
            }
        } else if (kind == 1) {
            LevelPlayBannerAdView banner = new LevelPlayBannerAdView((MainActivity) p.bridge.activity, p.levelPlayAdUnitId);
            banner.setBannerListener(p);
            BannerManager.of((MainActivity) p.bridge.activity).showBanner(banner);
            banner.loadAd();
        } else {
            if (p.rewardedAd == null) {
                p.rewardedAd = new LevelPlayRewardedAd(p.levelPlayAdUnitId);
                p.rewardedAd.setListener(p);
            }
            if (p.rewardedAd.isAdReady()) {
                p.bridge.sendEvent("loaded", options);
            } else {
                p.rewardedAd.loadAd();
            }
        }
    }
}
