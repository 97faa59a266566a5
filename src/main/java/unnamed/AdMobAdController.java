package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.app.webview.MainActivity;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one ad format per instance. adFormat 0 takes the interstitial paths and any other value
 * takes the rewarded paths. It holds at most one cached ad, one preloaded unit and one LevelPlay
 * preloader.
 */
public final class AdMobAdController {
    public final int adFormat;
    public String cachedAdUnitId;
    public AdHandle cachedAd;
    public Date lastLoadTime;
    public String preloadedAdUnitId;
    public PreloadedAdInfo adInfo;
    public boolean loadPending;
    public String pendingCallbackTarget;
    public LevelPlayPreloader levelPlayPreloader;
    public final AdBridge bridge;

    /**
     * Preload state starts empty, so the first loadAd skips the preload branch and reaches the
     * throttle check with no previous load time.
     */
    public AdMobAdController(AdBridge bridge, int i) {
        this.adFormat = i;
        this.preloadedAdUnitId = null;
        this.adInfo = null;
        this.loadPending = false;
        this.pendingCallbackTarget = null;
        this.bridge = bridge;
    }

    /**
     * Only the manager that matches adFormat is touched: 0 goes to interstitial and every other
     * value goes to rewarded.
     */
    public final void destroyPreloader(String adUnitId) {
        switch (this.adFormat) {
            case 0:
                AdMobInterstitialManager.instance.destroy(adUnitId);
                break;
            default:
                AdMobRewardedManager.instance.destroy(adUnitId);
                break;
        }
    }

    /**
     * Answers are checked in this order: test mode goes to LevelPlay, then a preload for the same
     * unit answers from preload state, then a cached ad for the same unit answers "loaded". Only
     * after that does a new load start.
     */
    public final void loadAd(String callbackTarget, String adUnitId, JSONObject options) throws JSONException {
        boolean testMode = false;
        switch (this.adFormat) {
            case 1:
                testMode = (Boolean) this.bridge.testMode;
                break;
            default:
                testMode = (Boolean) this.bridge.testMode;
                break;
        }

        // Test mode never reaches AdMob. force is false here, so LevelPlay runs only because
        // testMode is true.
        if (testMode) {
            loadLevelPlayAd(false, callbackTarget, adUnitId, options);
            return;
        }

        // While the same unit is preloaded, this call never starts a second request. It only
        // reports or waits.
        if (preloadedAdUnitId != null && TextUtils.equals(preloadedAdUnitId, adUnitId)) {
            boolean isLoaded = false;
            switch (this.adFormat) {
                case 0:
                    isLoaded = AdMobInterstitialManager.instance.isLoaded(adUnitId);
                    break;
                default:
                    isLoaded = AdMobRewardedManager.instance.isLoaded(adUnitId);
                    break;
            }
            if (isLoaded) {
                // When adInfo is present its details are merged into the payload; otherwise
                // options are sent unchanged.
                if (adInfo == null) {
                    bridge.sendAction("loaded", options);
                } else {
                    bridge.sendAction("loaded", AdJsonHelper.withAdInfo(options, null, adInfo));
                }
            } else if (pendingCallbackTarget != null) {
                bridge.sendErrorEvent(pendingCallbackTarget, options);
                pendingCallbackTarget = null;
            } else {
                // Marks that a caller is waiting on the preload already in flight.
                loadPending = true;
            }
            return;
        }

        // A cached ad for the same unit is answered as loaded without a new request.
        if (cachedAd != null && TextUtils.equals(cachedAdUnitId, adUnitId)) {
            bridge.sendAction("loaded", AdJsonHelper.withAdInfo(options, cachedAd, null));
            return;
        }

        // Loads are throttled to one every 20 seconds
        if (lastLoadTime == null || (CommonUtils.currentTimeMillis() - lastLoadTime.getTime()) / 1000 >= 20) {
            // This is reached only when nothing has loaded yet or at least 20 whole seconds have
            // passed. Seconds are truncated, so 19,999 ms counts as 19 and is skipped. A throttled
            // call returns without sending any event.
            AdRequestBuilder adBuilder = new AdRequestBuilder(adUnitId);
            AdJsonHelper.applyRequestOptions(adBuilder, options, ((MainActivity) bridge.activity).getCurrentUrl());

            switch (this.adFormat) {
                case 0:
                    // Amazon extras are added only when the adapter exists, options hold an
                    // "amazon" object and the Amazon SDK is initialized. Otherwise the request
                    // goes out without them.
                    if ((AmazonAdsHelper) bridge.amazonAdapter != null && options.optJSONObject("amazon") != null) {
                        AmazonAdsHelper amazonAdapter = (AmazonAdsHelper) bridge.amazonAdapter;
                        JSONObject amazonOptions = options.getJSONObject("amazon");
                        if (AdRegistration.isInitialized()) {
                            amazonAdapter.prepare();
                            // A missing "slot" throws JSONException inside the try. Any failure
                            // here is logged and reported, and the AdMob load continues without
                            // Amazon extras.
                            try {
                                adBuilder.addCustomEventExtras(DTBAdUtil.createAdMobInterstitialRequestBundle(amazonOptions.getString("slot")), APSAdMobCustomEvent.class);
                            } catch (Throwable th) {
                                Log.e("AmazonPublisherServices", "(Admob) Failed to load Amazon interstitial ad: " + th);
                                th.printStackTrace();
                                AndroidUtils.reportError(th);
                            }
                        }
                    }
                    break;
                default:
                    if ((AmazonAdsHelper) bridge.amazonAdapter != null && options.optJSONObject("amazon") != null) {
                        AmazonAdsHelper amazonAdapter = (AmazonAdsHelper) bridge.amazonAdapter;
                        JSONObject amazonOptions = options.getJSONObject("amazon");
                        if (AdRegistration.isInitialized()) {
                            // Same conditions as the interstitial branch, but this uses the
                            // rewarded video bundle.
                            amazonAdapter.prepare();
                            try {
                                adBuilder.addCustomEventExtras(DTBAdUtil.createAdMobInterstitialVideoRequestBundle(amazonOptions.getString("slot")), APSAdMobCustomEvent.class);
                            } catch (Throwable th) {
                                Log.e("AmazonPublisherServices", "(Admob) Failed to load Amazon rewarded video ad: " + th);
                                th.printStackTrace();
                                AndroidUtils.reportError(th);
                            }
                        }
                    }
                    break;
            }

            AdRequest adRequest = adBuilder.build();
            // Marks a waiting caller before either load path below runs.
            loadPending = true;

            try {
                // Clean up previous preloader
                if (preloadedAdUnitId != null) {
                    try {
                        destroyPreloader(preloadedAdUnitId);
                    } catch (Exception err) {
                        AndroidUtils.reportError(err);
                        Log.e("AdMob", "Error destroying preloader after ad unit change: " + err);
                    }
                }

                PreloadCallback loadCallback = new PreloadCallback(this, adUnitId, options);
                PreloadRequest admobCallback = new PreloadRequest(adRequest);

                switch (this.adFormat) {
                    case 0:
                        AdMobInterstitialManager.instance.load(adUnitId, admobCallback, loadCallback);
                        break;
                    default:
                        AdMobRewardedManager.instance.load(adUnitId, admobCallback, loadCallback);
                        break;
                }

                // These fields change only after load() returned without throwing. The throttle
                // clock starts at request time, not when the ad arrives.
                cachedAdUnitId = adUnitId;
                lastLoadTime = new Date();
                preloadedAdUnitId = adUnitId;
            } catch (Exception e) {
                // The preloader could not start, so this falls back to a one-shot load. Clearing
                // preloadedAdUnitId keeps loadAd and showAd from consulting the preload managers.
                preloadedAdUnitId = null;
                AndroidUtils.reportError(e);
                Log.e("AdMob", "Error starting preloader: " + e);

                try {
                    DataHolder dataHolder = new DataHolder(this, adUnitId, options, callbackTarget, 4);
                    switch (this.adFormat) {
                        case 0:
                            AdMobInterstitialAd.load(adRequest, dataHolder);
                            break;
                        default:
                            AdMobRewardedAd.load(adRequest, dataHolder);
                            break;
                    }
                    lastLoadTime = new Date();
                } catch (Throwable t) {
                    // Both load paths failed, so the error goes to callbackTarget together with
                    // the unit id.
                    bridge.sendError(callbackTarget, adUnitId, t);
                    AndroidUtils.reportError(t);
                    Log.e("AdMob", "Error loading ad directly: " + t);
                }
            }
        }
    }

    /**
     * Without force or testMode this does nothing. The preloader is created once and keeps its
     * first callbackTarget, adUnitId and options; later calls reuse it even for another unit.
     */
    public final void loadLevelPlayAd(boolean force, String callbackTarget, String adUnitId, JSONObject options) {
        switch (this.adFormat) {
            case 0:
                if (force || (Boolean) bridge.testMode) {
                    if (levelPlayPreloader == null) {
                        levelPlayPreloader = new LevelPlayPreloader(bridge, callbackTarget, adUnitId, options);
                    }
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    LevelPlayPreloader.validate(options);
                    LevelPlayInitializer.initialize((MainActivity) preloader.bridge.activity, preloader.appKey, new LevelPlayLoadTask(preloader, options, 2));
                }
                break;
            default:
                if (force || (Boolean) bridge.testMode) {
                    if (levelPlayPreloader == null) {
                        levelPlayPreloader = new LevelPlayPreloader(bridge, callbackTarget, adUnitId, options);
                    }
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    LevelPlayPreloader.validate(options);
                    LevelPlayInitializer.initialize((MainActivity) preloader.bridge.activity, preloader.appKey, new LevelPlayLoadTask(preloader, options, 0));
                }
                break;
        }
    }

    /**
     * The ad must match adFormat, because a mismatched type fails the cast.
     */
    public final void destroyAd(AdHandle ad) {
        switch (this.adFormat) {
            case 0:
                ((AdMobInterstitialAd) ad).destroy();
                break;
            default:
                ((AdMobRewardedAd) ad).destroy();
                break;
        }
    }

    /**
     * A ready AdMob preload takes priority over cachedAd. In test mode, or with no AdMob ad, only
     * a ready LevelPlay preloader for the same unit can show. Otherwise an error event is sent.
     */
    public final void showAd(String callbackTarget, String adUnitId, JSONObject options) {
        switch (this.adFormat) {
            case 0: {
                AdMobInterstitialAd interstitial = (AdMobInterstitialAd) cachedAd;
                if (preloadedAdUnitId != null && AdMobInterstitialManager.instance.isLoaded(adUnitId)) {
                    dramerex.q82 adManager = (dramerex.q82) ((dramerex.x80) dramerex.aq0.c.getValue()).H0.get();
                    dramerex.k72 k72 = new dramerex.k72(adManager, adUnitId, null);
                    PreloadedInterstitial preloaded = (PreloadedInterstitial) ImageSaver.runBlocking(kotlin.coroutines.g.a, k72);
                    // A null result leaves nothing to show, even when cachedAd was set.
                    interstitial = preloaded != null ? new dramerex.sa1(preloaded) : null;
                }
                // In test mode even a ready AdMob ad is skipped.
                if (interstitial != null && !(Boolean) bridge.testMode) {
                    interstitial.setAdEventCallback(new InterstitialEventCallback(this, options, interstitial));
                    // keepTimers is raised before every show here and lowered only by the "remove"
                    // action.
                    MainActivity.keepTimers = Boolean.TRUE;
                    interstitial.show((MainActivity) bridge.activity);
                } else {
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    if (preloader != null && TextUtils.equals(adUnitId, preloader.adUnitId)) {
                        LevelPlayPreloader.validate(options);
                        LevelPlayInterstitialAd interstitialAd = preloader.interstitialAd;
                        if (interstitialAd != null && interstitialAd.isAdReady()) {
                            AdBridge adBridge = levelPlayPreloader.bridge;
                            LevelPlayPreloader.validate(options);
                            if (levelPlayPreloader.interstitialAd.isAdReady()) {
                                levelPlayPreloader.interstitialAd.showAd((MainActivity) adBridge.activity);
                                return;
                            }
                            adBridge.sendErrorEvent("Ad not ready", options);
                            return;
                        }
                    }
                    bridge.sendErrorEvent("Interstitial not prepared!", options);
                }
                return;
            }
            default: {
                AdMobRewardedAd rewarded = (AdMobRewardedAd) cachedAd;
                if (preloadedAdUnitId != null && AdMobRewardedManager.instance.isLoaded(adUnitId)) {
                    dramerex.q82 adManager2 = (dramerex.q82) ((dramerex.x80) dramerex.aq0.c.getValue()).H0.get();
                    dramerex.m72 m72 = new dramerex.m72(adManager2, adUnitId, null);
                    dramerex.ga1 preloaded = (dramerex.ga1) ImageSaver.runBlocking(kotlin.coroutines.g.a, m72);
                    rewarded = preloaded != null ? new dramerex.ck2(preloaded) : null;
                }
                if (rewarded != null && !(Boolean) bridge.testMode) {
                    try {
                        // Missing keys become empty strings. Verification options are set only
                        // when at least one of the two is non-empty.
                        String userId = options.optString("userID", "");
                        String customData = options.optString("customData", "");
                        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(customData)) {
                            rewarded.setServerSideVerificationOptions(new RewardVerificationOptions(userId, customData));
                        }
                        rewarded.setAdEventCallback(new RewardedEventCallback(this, options, rewarded));
                        MainActivity.keepTimers = Boolean.TRUE;
                        rewarded.show((MainActivity) bridge.activity, new RewardEarnedListener(this, options, rewarded, callbackTarget, adUnitId));
                    } catch (Throwable t) {
                        // A failed show sends the exception text as an error event. Logging the
                        // response id below still runs.
                        bridge.sendErrorEvent(t.toString(), options);
                        AndroidUtils.reportError(t);
                        Log.e("AdMob", "Error showing reward video: " + t);
                    }
                    try {
                        Analytics.getInstance().logEvent("banner_ad_response_id", rewarded.getResponseInfo().responseId);
                    } catch (Throwable t) {
                        // recording the response id is best effort
                    }
                } else {
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    if (preloader != null && TextUtils.equals(preloader.adUnitId, adUnitId) && levelPlayPreloader.isReady(options)) {
                        LevelPlayPreloader preloader2 = levelPlayPreloader;
                        AdBridge adBridge2 = preloader2.bridge;
                        LevelPlayPreloader.validate(options);
                        // Here "customData" is sent under the key "data", while "userID" keeps its
                        // name.
                        String userID = options.optString("userID");
                        String customData2 = options.optString("customData");
                        if (!TextUtils.isEmpty(userID) || !TextUtils.isEmpty(customData2)) {
                            HashMap<String, String> map = new HashMap<>();
                            if (!TextUtils.isEmpty(userID)) {
                                map.put("userID", userID);
                            }
                            if (!TextUtils.isEmpty(customData2)) {
                                map.put("data", customData2);
                            }
                            // Each entry becomes "key=value", for example "userID=42" and
                            // "data=abc". HashMap order is unspecified, so the list order can
                            // vary.
                            ArrayList<String> serverParams = new ArrayList<>();
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                serverParams.add(entry.getKey() + "=" + entry.getValue());
                            }
                            // This is set before showing. When both values are empty, metadata
                            // from an earlier show is left as it was.
                            LevelPlay.setMetaData("LevelPlay_Rewarded_Server_Params", serverParams);
                        }
                        // Readiness is checked again right before showing.
                        if (preloader2.isReady(options)) {
                            MainActivity.keepTimers = Boolean.TRUE;
                            preloader2.rewardedAd.showAd((MainActivity) adBridge2.activity);
                        } else {
                            adBridge2.sendErrorEvent("Ad not ready", options);
                        }
                    } else {
                        bridge.sendErrorEvent("No ad available", options);
                    }
                }
                return;
            }
        }
    }

    /**
     * "remove" runs synchronously on the calling thread. "prepare" (mode 0) and "show" (mode 1)
     * are posted to the UI thread. Any other action throws.
     */
    public final void performAction(String callbackTarget, String adUnitId, JSONObject options, String action) throws Exception {
        Activity activity = (MainActivity) bridge.activity;
        if (TextUtils.equals(action, "remove")) {
            // Clears the AdMob cache and preload state and lowers keepTimers. levelPlayPreloader
            // is left as it is.
            if (cachedAd != null) {
                destroyAd(cachedAd);
            }
            if (preloadedAdUnitId != null) {
                destroyPreloader(preloadedAdUnitId);
                preloadedAdUnitId = null;
            }
            cachedAdUnitId = null;
            cachedAd = null;
            adInfo = null;
            MainActivity.keepTimers = Boolean.FALSE;
        } else if (TextUtils.equals(action, "prepare")) {
            activity.runOnUiThread(new AdActionRunnable(this, callbackTarget, adUnitId, options, 0));
        } else if (TextUtils.equals(action, "show")) {
            activity.runOnUiThread(new AdActionRunnable(this, callbackTarget, adUnitId, options, 1));
        } else {
            throw new Exception(StringUtils.concat("Unrecognized ad action: ", action));
        }
    }
}
