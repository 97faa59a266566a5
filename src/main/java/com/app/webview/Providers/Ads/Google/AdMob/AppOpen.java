package com.app.webview.Providers.Ads.Google.AdMob;

import dramerex.aq0;
import dramerex.nc2;
import dramerex.qe;
import dramerex.si2;
import dramerex.ta0;
import dramerex.u81;
import dramerex.ve;
import dramerex.x80;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.webview.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import unnamed.AdMobBridge;
import unnamed.AdRequestParams;
import unnamed.AppOpenAdEventCallback;
import unnamed.Clock;
import unnamed.ComponentAdapter;
import unnamed.LifecycleListener;
import unnamed.LifecycleOwner;

/**
 * Implements app open ad functionality.
 */
public class AppOpen implements LifecycleListener {
    public ve appOpenAd = null;
    public long loadTimeMillis = 0;

    public boolean isLoading = false;

    /**
     * Static, so every AppOpen instance shares the showing state.
     */
    public static boolean isShowingAd = false;

    public final AdMobBridge host;

    public JSONObject requestParams;

    public String adUnitId;

    public AppOpen(AdMobBridge adMobBridge) {
        host = adMobBridge;
        ((MainActivity) adMobBridge.activity).getLifecycle().addObserver(this);
    }

    @Override
    public final void onLifecycleEvent(LifecycleOwner owner) {
        // Shows a loaded ad unless one is already showing or the loaded one is older than 4 hours
        if (isShowingAd || appOpenAd == null || Clock.now() - loadTimeMillis >= 14400000) {
            return;
        }
        // A new callback is attached before every show.
        appOpenAd.setAdEventCallback(new AppOpenAdEventCallback(this));

        appOpenAd.show((MainActivity) host.activity);
    }

    public void loadAd() {
        // A loaded ad younger than 4 hours (1000 * 3600 * 4 = 14,400,000 ms) is kept, which is the
        // same limit onLifecycleEvent uses to refuse showing it.
        if (appOpenAd != null && Clock.now() - loadTimeMillis < 1000L * 3600 * 4) {
            return;
        }

        // Does nothing without an ad unit id or while a load is running. isLoading is set before
        // the request, so a repeated call cannot start a second load.
        if (!TextUtils.isEmpty(adUnitId) && !isLoading) {
            isLoading = true;
            final String adUnitId = this.adUnitId;

            LinkedHashSet emptyContentUrls = new LinkedHashSet<>();
            LinkedHashMap emptyCustomTargeting = new LinkedHashMap<>();

            AdRequestParams adRequest = new AdRequestParams(adUnitId,
                    emptyContentUrls,
                    null,
                    emptyCustomTargeting,
                    new Bundle(),
                    new HashSet<>(),
                    new HashSet<>(),
                    new LinkedHashMap<>(),
                    null);

            ComponentAdapter callback = new ComponentAdapter(this);

            u81 adLoadingQueue = (u81) ((x80) aq0.c.getValue()).u2.get();
            x80 adsConfig = ((x80) aq0.c.getValue()).c;
            si2 adFormat = si2.APP_OPEN;
            Boolean isPrefetch = false;

            nc2 appOpenAdView = (nc2) new ta0(
                    adsConfig,
                    adRequest,
                    adRequest,
                    adFormat,
                    isPrefetch,
                    false).i.get();

            nc2 future = appOpenAdView;

            // The load is queued and reports back through the ComponentAdapter wrapping this
            // instance.
            adLoadingQueue.a((Function1) new qe(future, callback, null));
        }
    }
}
