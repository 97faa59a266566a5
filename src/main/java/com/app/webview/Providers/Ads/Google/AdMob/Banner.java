/*
 * Loads and manages one AdMob banner in response to "show" and "remove" actions carried in JSON
 * messages. handleEvent either reports an already-held banner for the same ad unit as loaded,
 * hands the work to a lazily created IronSource helper when forceIronSource is set, or builds an
 * AdRequest and posts work to the UI thread. loadBanner then creates the AdView, attaches it
 * through BannerManager and starts the request. A shared removed flag lets loadBanner skip a load
 * that runs after a remove.
 */
package com.app.webview.Providers.Ads.Google.AdMob;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.Ads.IronSource.IronSource;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.S5;
import com.ironsource.mediationsdk.A_2;

import org.json.JSONObject;

public class Banner {

    public Banner(final AdMob adMobService) {
        this._adMobService = adMobService;
    }
    public final AdMob _adMobService;
    public IronSource _ironSourceHelper;

    /**
     * Set by "remove" and cleared by "show"; while it is true loadBanner returns at once, so a
     * load that runs after a remove adds no view.
     */
    private Boolean _bannerRemoved = false;

    // Entry point used by the UI-thread runnable that loads the banner
    public static void dispatchLoadBanner(Banner banner, BannerManager bannerManager, String adUnit, String msgId, JSONObject msg, AdRequest.Builder adRequest) {
        banner.loadBanner(bannerManager, adUnit, msgId, msg, adRequest);
    }

    /**
     * Any throwable, including one from creating the view, goes to handleError with this message
     * id and ad unit instead of reaching the caller.
     */
    private void loadBanner(final BannerManager bannerManager, final String adUnit, final String msgId, final JSONObject msg, final AdRequest.Builder adRequest) {
        if (_bannerRemoved) return;
        try {
            BaseAdView adView = new AdView(_adMobService.context);
            adView.setAdSize(bannerManager.getAdaptativeBannerSize());
            adView.setAdUnitId(adUnit);
            adView.setAdListener(_getBannerAdListener(msgId, adUnit, msg));

            // Optional; when present its JSON is turned into a Bundle and added to the passed-in
            // builder as extras for the AdMob adapter.
            JSONObject admobNetworkExtras = msg.optJSONObject("admobNetworkExtras");
            if (null != admobNetworkExtras) {
                Bundle extras = Utils.json2bundle(admobNetworkExtras);
                adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            // The view is handed to the manager before loadAd starts the request; the listener set
            // above receives the outcome.
            bannerManager.showBanner(adView);
            adView.loadAd(adRequest.build());

        } catch (Throwable e) {
            _adMobService.handleError(msgId, adUnit, e);
        }
    }

    private AdListener _getBannerAdListener(final String msgId, final String adUnit, final JSONObject msg) {
        return new S5(this, msg, msgId, adUnit);
    }

    /**
     * A null or unknown action falls through to the exception, since TextUtils.equals only matches
     * the exact strings "remove" and "show".
     */
    public void handleEvent(final String msgId, final String adUnit, final String action, final JSONObject msg) throws Exception {

        BannerManager bannerManager = BannerManager.getSingleton(_adMobService.context);

        if (TextUtils.equals(action, "remove")) {
            bannerManager.remove();
            _bannerRemoved = true;

        } else if (TextUtils.equals(action, "show")) {
            _bannerRemoved = false;

            // If the manager already holds an AdMob AdView for this same ad unit, no request is
            // made and "loaded" is sent at once for this msgId; a different unit or a non-AdView
            // view goes on to load.
            if(bannerManager.adView() instanceof AdView){
                if(TextUtils.equals(((AdView) bannerManager.adView()).getAdUnitId(), adUnit)){
                    Log.d("AdMob","AdMob banner ad already loaded");
                    _adMobService.sendAdmobEvent(msgId, adUnit, "loaded");
                    return;
                }
            }

            if (_adMobService.forceIronSource) {
                // The helper is built once, with the id and unit of the first message that needs
                // it, and reused for later shows.
                if (_ironSourceHelper==null)
                    _ironSourceHelper = new IronSource(_adMobService, msgId, adUnit, msg);
                _ironSourceHelper.showBanner(msg);
            }
            else {

                // Prepare request
                final AdRequest.Builder adRequest = _adMobService.createAdRequest(msg);

                // Only when the service has this component and the message carries an "amazon"
                // object does the request get that extra step before loading.
                if (_adMobService.amazonPublisherServices != null && msg.optJSONObject("amazon") != null) {
                    _adMobService.amazonPublisherServices.requestSmartBannerAd(adRequest, msg.getJSONObject("amazon"));
                }

                // Load AdMob ad
                _adMobService.context.runOnUiThread(new A_2(this, bannerManager, adUnit, msgId, msg, adRequest,1));
            }

        } else {
            throw new Exception("Unrecognized action " + action);
        }
    }
}
