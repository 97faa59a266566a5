/*
 * Manages one native or inline-banner ad per instance, driven by "prepare", "show", "hide" and
 * "remove" actions through process. Preparing either posts banner loading to the UI thread or
 * starts an AdLoader for a native ad, whose result storeAd keeps. Showing builds a native view
 * from a layout chosen by the message's design, or takes the loaded banner, adds it once to the
 * activity's content view, then positions and sizes it from web-pixel coordinates and replies
 * "showed". Removal posts work to the UI thread; destroyAd frees the ad and view and sets the
 * destroyed flag that makes later loads and stored ads be dropped.
 */
package com.app.webview.Providers.Ads.Google.AdMob;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.webview.Helpers.Utils;
import com.facebook.login.widget.c_2;
import com.google.ads.mediation.e;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONObject;

import tasks.UiTask;

public class NativeAd {
    /**
     * Set by destroyAd and never cleared in this class; loadBannerAd and storeAd check it to drop
     * work that arrives after removal.
     */
    public Boolean _destroyed = false;

    private final String _instanceID;
    public final AdMob _admobSvc;

    public NativeAd(final AdMob admobService, final String instanceID) {
        _admobSvc = admobService;
        _instanceID = instanceID;
    }

    private com.google.android.gms.ads.nativead.NativeAd _nativeAd;

    /**
     * Needs a stored _nativeAd. The layout name is "ad_" plus the design, defaulting to "default":
     * design "large" looks up layout ad_large, and a name with no resource gives id 0, an error
     * reply and null. Each layout must define every id below with the widget type it is cast to
     * (MediaView, TextView, Button, ImageView, RatingBar), or the calls that follow throw.
     */
    private NativeAdView _getNativeAdView(final JSONObject msg) {
        int layoutId = _getResourceId("ad_" + msg.optString("design", "default"), "layout");

        if (layoutId == 0) {
            _admobSvc.replyError(msg, "Invalid ad layout: " + msg.optString("design", "default"));
            return null;
        }

        final NativeAdView adView = (NativeAdView) _admobSvc.context.getLayoutInflater().inflate(layoutId, null);

        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(_id("ad_media")));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(_id("ad_headline")));
        adView.setBodyView(adView.findViewById(_id("ad_body")));
        adView.setCallToActionView(adView.findViewById(_id("ad_call_to_action")));
        adView.setIconView(adView.findViewById(_id("ad_app_icon")));
        adView.setPriceView(adView.findViewById(_id("ad_price")));
        adView.setStarRatingView(adView.findViewById(_id("ad_stars")));
        adView.setStoreView(adView.findViewById(_id("ad_store")));
        adView.setAdvertiserView(adView.findViewById(_id("ad_advertiser")));

        ((TextView) adView.getHeadlineView()).setText(_nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(_nativeAd.getMediaContent());

        // Absent text assets are made INVISIBLE so they keep their layout space; only the icon
        // uses GONE and collapses.
        if (_nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(_nativeAd.getBody());
        }

        if (_nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(_nativeAd.getCallToAction());
        }

        if (_nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(_nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (_nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(_nativeAd.getPrice());
        }

        if (_nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(_nativeAd.getStore());
        }

        if (_nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(_nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (_nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(_nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(_nativeAd);
        return adView;
    }

    /**
     * getIdentifier returns 0 when the application's package has no resource of that name and
     * type.
     */
    private int _getResourceId(String name, String type) {
        Context application = _admobSvc.context.getApplication();
        String packageName = application.getPackageName();
        return application.getResources().getIdentifier(name, type, packageName);
    }

    private int _id(String name) {
        return _getResourceId(name, "id");
    }

    private AdLoader _adLoader;
    /**
     * The view attached to the content view, either the NativeAdView built from _nativeAd or
     * _bannerAd; set on the first show and cleared by destroyAd.
     */
    private View _adView;
    private AdView _bannerAd;

    // Entry points used by the callbacks and UI-thread runnables
    public static void dispatchStoreAd(NativeAd ad, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        ad.storeAd(nativeAd);
    }

    public static void dispatchLoadBannerAd(NativeAd ad, JSONObject position, String adUnit, e adListener, AdRequest.Builder adRequest) {
        ad.loadBannerAd(position, adUnit, adListener, adRequest);
    }

    public static void dispatchDestroyAd(NativeAd ad) {
        ad.destroyAd();
    }

    /**
     * Width and height come from position in pixels and are converted to dp for the inline
     * adaptive size; missing values become 0.
     */
    private void loadBannerAd(final JSONObject position, final String adUnit, final AdListener adListener, final AdRequest.Builder adRequest) {
        if (_destroyed) return;

        AdView bannerAd = new AdView(_admobSvc.context);

        AdSize size = AdSize.getInlineAdaptiveBannerAdSize(
                (int) Utils.pxToDp(_admobSvc.context, position.optDouble("width", 0)),
                (int) Utils.pxToDp(_admobSvc.context, position.optDouble("height", 0))
        );
        bannerAd.setAdSize(size);

        bannerAd.setAdUnitId(adUnit);
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd(adRequest.build());
        // Stored as soon as loadAd starts, before the result arrives, so a show can attach the
        // banner while it is still loading.
        _bannerAd = bannerAd;
    }

    private void _prepareAd(final String adUnit, final JSONObject msg) {

        // The early "loaded" reply needs a stored native ad and a loader that has finished; a
        // banner-format prepare never sets either, so a banner-only instance always makes a new
        // request.
        if ( null != _nativeAd && null != _adLoader && !_adLoader.isLoading() ) {
            _admobSvc.reply(msg, "loaded");
            return;
        }

        final AdRequest.Builder adRequest = _admobSvc.createAdRequest(msg);
        final AdListener adListener = new e(3,this, msg);

        // Format defaults to "native"; only the exact string "banner" takes this path, and it
        // requires a position object.
        if (TextUtils.equals(msg.optString("format", "native"), "banner")) {

            JSONObject position = msg.optJSONObject("position");
            if ( position == null ) {
                _admobSvc.replyError(msg, "Missing position");
                return;
            }
            if (_admobSvc.amazonPublisherServices!=null && msg.optJSONObject("amazon")!=null) {
                _admobSvc.amazonPublisherServices.requestSmartBannerAd(adRequest, msg.optJSONObject("amazon"));
            }
            _admobSvc.context.runOnUiThread(new UiTask(this, position, adUnit, adListener, adRequest,7));

        }
        else {

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(
                    new VideoOptions.Builder() // Start muted when the video first plays
                        .setStartMuted(true).build()
                ).build();

            // A new loader is built on each native prepare and replaces the earlier reference; its
            // result reaches storeAd.
            _adLoader = new AdLoader.Builder(_admobSvc.context, adUnit)
                .forNativeAd(
                    new com.google.firebase.remoteconfig.e(this,4)
                ).withNativeAdOptions(adOptions)
                .withAdListener(adListener).build();

            _adLoader.loadAd(adRequest.build());
        }
    }

    private void _showAd(final JSONObject msg) {

        // Position is required on every show, not just the first, because each show sets place and
        // size from it.
        JSONObject position = msg.optJSONObject("position");
        if ( position == null ) {
            _admobSvc.replyError(msg, "Missing position");
            return;
        }

        // The view is created and added to the content view only on the first show; later shows
        // reuse it, so a change of format or design has no effect until remove.
        if ( _adView == null ) {

            if (TextUtils.equals(msg.optString("format", "native"), "banner")) {
                if (null == _bannerAd) {
                    _admobSvc.replyError(msg, "Ad not ready");
                    return;
                }
                _adView = _bannerAd;
            }
            else {
                if ( null == _nativeAd ) {
                    _admobSvc.replyError(msg, "Ad not ready");
                    return;
                }
                _adView = _getNativeAdView(msg);
                if (_adView == null) return;
            }

            ViewGroup viewGroup = (ViewGroup) _admobSvc.context.findViewById(android.R.id.content);
            viewGroup.addView(_adView);
        }

        _adView.setClickable(true);
        _adView.setVisibility(View.VISIBLE);

        try {
            JSONObject size = new JSONObject();
            // Measured before the new layout params below are applied, so it reflects the previous
            // layout; a view just added and not yet laid out reports 0 for both.
            size.put("height",(int)Utils.pxToDp(_admobSvc.context, _adView.getHeight()));
            size.put("width",(int)Utils.pxToDp(_admobSvc.context, _adView.getWidth()));
            msg.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // x, y, width and height are web pixels converted by webPixelToDp; missing values default
        // to 0.
        _adView.setX((float) Utils.webPixelToDp(_admobSvc.context, position.optDouble("x",0)));
        _adView.setY((float) Utils.webPixelToDp(_admobSvc.context, position.optDouble("y",0)));

        // Non-null here because addView gives a child without params default ones on the first
        // show.
        ViewGroup.LayoutParams params = _adView.getLayoutParams();
        params.width = (int) Utils.webPixelToDp(_admobSvc.context, position.optDouble("width",0));
        params.height = (int) Utils.webPixelToDp(_admobSvc.context, position.optDouble("height",0));
        _adView.setLayoutParams(params);

        _admobSvc.reply(msg, "showed");
    }

    /**
     * Runs on the UI thread through destroy(). The ad view, native or banner, is detached from its
     * parent before being destroyed.
     */
    private void destroyAd() {
        // Nulling the ad after destroy keeps _prepareAd from replying "loaded" with it and _showAd
        // from using it.
        if (_nativeAd != null) {
            _nativeAd.destroy();
            _nativeAd = null;
        }
        if (_adView instanceof NativeAdView) {
            ((ViewManager) _adView.getParent()).removeView(_adView);
            ((NativeAdView) _adView).removeAllViews();
            ((NativeAdView) _adView).destroy();
        }
        if (_adView instanceof AdView) {
            ViewManager parent = (ViewManager)_adView.getParent();
            if (parent != null) {
                parent.removeView(_adView);
            }
            ((AdView) _adView).destroy();
        }
        _adView = null;
        _adLoader = null;
        // After this, a native ad that finishes loading is destroyed at once by storeAd, and
        // loadBannerAd returns without creating a view.
        _destroyed = true;
    }

    /**
     * Returns right after posting to the UI thread; nothing is freed before it returns.
     */
    public void destroy(){
        _admobSvc.context.runOnUiThread(new c_2(this,16));
    }

    /**
     * Unknown actions are ignored here rather than throwing.
     */
    public void process(final String adUnit, final String action, final JSONObject msg) throws Exception {
        if (TextUtils.equals(action, "prepare")) {
            _prepareAd(adUnit, msg);
        }
        else if (TextUtils.equals(action, "show")) {
            _showAd(msg);
        }
        else if (TextUtils.equals(action, "hide")) {
            // Hide keeps the view attached but GONE and not clickable, so a later "show" makes it
            // visible again and repositions it without rebuilding it.
            if (_adView != null) {
                _adView.setVisibility(View.GONE);
                _adView.setClickable(false);
            }
        }
        else if (TextUtils.equals(action, "remove")) {
            destroy();
        }
    }

    private void storeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        // Not kept after remove or once a view is built (shows reuse it); a replaced ad is destroyed.
        if (_destroyed || _adView != null) { nativeAd.destroy(); return; }
        // Two native loads that both finish: the second ad destroys the first and takes its place.
        if (_nativeAd != null) _nativeAd.destroy();
        _nativeAd = nativeAd;
    }
}
