package com.app.webview.Providers.Ads.Google.AdMob;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import org.json.JSONObject;

import unnamed.AdMobBridge;
import unnamed.AppOpenAdEventCallback;
import unnamed.ComponentAdapter;

/**
 * Implements app open ad functionality.
 */
public class AppOpen implements LifecycleEventObserver {
    public AppOpenAd appOpenAd = null;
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
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // On each start (a return to the app) shows a loaded ad unless one is already showing or the
        // loaded one is older than 4 hours.
        if (event != Lifecycle.Event.ON_START || isShowingAd || appOpenAd == null || System.currentTimeMillis() - loadTimeMillis >= 14400000) {
            return;
        }
        // A new callback is attached before every show.
        appOpenAd.setAdEventCallback(new AppOpenAdEventCallback(this));

        appOpenAd.show((MainActivity) host.activity);
    }

    public void loadAd() {
        // A loaded ad younger than 4 hours (1000 * 3600 * 4 = 14,400,000 ms) is kept, which is the
        // same limit onStateChanged uses to refuse showing it.
        if (appOpenAd != null && System.currentTimeMillis() - loadTimeMillis < 1000L * 3600 * 4) {
            return;
        }

        // Does nothing without an ad unit id or while a load is running. isLoading is set before
        // the request, so a repeated call cannot start a second load.
        if (!TextUtils.isEmpty(adUnitId) && !isLoading) {
            isLoading = true;

            // The load reports back through the ComponentAdapter wrapping this instance.
            AppOpenAd.load(new AdRequest.Builder(adUnitId).build(), new ComponentAdapter(this));
        }
    }
}
