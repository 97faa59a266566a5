// Stand-in for Google Mobile Ads next-gen SDK: banner.BannerAdView. loadAd puts a blank placeholder View of the
// requested size inside it, reports through AdLoadCallback, then the impression; a click on it reports clicked.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import standin.AdStandIn;

public class BannerAdView extends FrameLayout {
    private BannerAd bannerAd;
    private String adUnitId;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        AdStandIn.lastRequest = request;
        adUnitId = request.getAdUnitId();
        String failure = AdStandIn.takeFailure();
        int code = AdStandIn.lastFailureCode();
        if (adUnitId == null || adUnitId.isEmpty()) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID")));
            return;
        }
        if (failure != null) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(code, failure)));
            return;
        }
        BannerAd ad = new BannerAd(adUnitId);
        AdStandIn.post(() -> {
            removeAllViews();
            View placeholder = AdStandIn.placeholder(getContext());
            placeholder.setOnClickListener(v -> {
                if (ad.adEventCallback != null) {
                    ad.adEventCallback.onAdClicked();
                }
            });
            AdSize size = request.getAdSize();
            addView(placeholder, new LayoutParams(size.getWidthInPixels(getContext()), size.getHeightInPixels(getContext())));
            bannerAd = ad;
            callback.onAdLoaded(ad);
            if (ad.adEventCallback != null) {
                ad.adEventCallback.onAdImpression();
            }
        });
    }

    public void destroy() {
        removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
