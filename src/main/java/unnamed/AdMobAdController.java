/*
 * Loads, shows and removes one kind of full-screen ad, interstitial when adFormat is 0 and
 * rewarded otherwise, and answers the page through the bridge's sendEvent and sendError. loadAd
 * prefers an AdMob preloader for the unit and falls back to a direct load when starting the
 * preloader throws, while forceIronSource sends loads to LevelPlay instead. showAd reads the state
 * those loads leave behind: the running preloader's unit, the cached ad and the LevelPlay
 * preloader. performAction dispatches by action name, handling "remove" at once and posting
 * "prepare" and "show" to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader;
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMobAdController {
    /**
     * Selects the SDK classes for every call: 0 picks the interstitial classes and any other value
     * the rewarded ones, so each ad passed in must match it.
     */
    public final int adFormat;
    /**
     * Unit of the most recent preloader start; loadAd answers "loaded" from cachedAd only while
     * this equals the requested unit.
     */
    public String cachedAdUnitId;
    /**
     * Ad read by loadAd and showAd; remove destroys it and sets it to null.
     */
    public Ad cachedAd;
    /**
     * Stamped each time a preload or direct load is started; while null, loadAd can start a load
     * at once.
     */
    public Date lastLoadTime;
    /**
     * Unit whose AdMob preloader is running; null when none was started, when starting it threw,
     * or after remove.
     */
    public String preloadedAdUnitId;
    /**
     * Response info sent with a "loaded" answer for a preloaded ad; while null, the caller's
     * options go out unchanged.
     */
    public ResponseInfo adInfo;
    /**
     * Set when a load starts, and also when loadAd is asked about a preload that has neither an ad
     * nor an error yet, in which case no event is sent at that moment.
     */
    public boolean loadPending;
    /**
     * One-shot preload error: loadAd sends it for the matching unit and then clears it, so the
     * next call for that unit reports pending instead.
     */
    public String preloadError;
    /**
     * Created on first use by loadLevelPlayAd and kept for later loads and shows; showAd uses it
     * only when its adUnitId matches the request.
     */
    public LevelPlayPreloader levelPlayPreloader;
    /** The direct-load callback in flight (DataHolder kind 4). */
    public Object listener;
    /** The event callback of the ad being shown. */
    public Object callback;
    /**
     * Source of the activity, the forceIronSource flag, the optional Amazon adapter and the event
     * channel back to the page.
     */
    public final AdMobBridge bridge;

    /**
     * With no preload, cache or load time, the first loadAd call either goes to LevelPlay or
     * starts a new load.
     */
    public AdMobAdController(AdMobBridge bridge, int adFormat) {
        this.adFormat = adFormat;
        this.preloadedAdUnitId = null;
        this.adInfo = null;
        this.loadPending = false;
        this.preloadError = null;
        this.bridge = bridge;
    }

    /**
     * Stops the format's preloader for the given unit; loadAd calls it before preloading a
     * different unit, and remove calls it for the current one.
     */
    public final void destroyPreloader(String adUnitId) {
        switch (this.adFormat) {
            case 0:
                InterstitialAdPreloader.destroy(adUnitId);
                break;
            default:
                RewardedAdPreloader.destroy(adUnitId);
                break;
        }
    }

    /**
     * Answers are checked in this order: forceIronSource goes to LevelPlay, then a preload for the same
     * unit answers from preload state, then a cached ad for the same unit answers "loaded". Only
     * after that does a new load start.
     */
    public final void loadAd(String adType, String adUnitId, JSONObject options) throws JSONException {
        boolean forceIronSource = false;
        // Both formats read the same bridge-wide flag; the cast unboxes it, so it must hold a
        // Boolean.
        switch (this.adFormat) {
            case 1:
                forceIronSource = (Boolean) this.bridge.forceIronSource;
                break;
            default:
                forceIronSource = (Boolean) this.bridge.forceIronSource;
                break;
        }

        // forceIronSource never reaches AdMob. force is false here, so LevelPlay runs only because
        // forceIronSource is set.
        if (forceIronSource) {
            loadLevelPlayAd(false, adType, adUnitId, options);
            return;
        }

        // Example: a preloader runs for "unit-A" and loadAd asks for "unit-A". With an ad
        // available it answers "loaded"; with none but a stored preloadError it sends that error
        // once and clears it; with neither it only sets loadPending. Each of these ends the call,
        // so no second load starts for a unit that is already preloading.
        if (preloadedAdUnitId != null && TextUtils.equals(preloadedAdUnitId, adUnitId)) {
            boolean isLoaded = false;
            switch (this.adFormat) {
                case 0:
                    isLoaded = InterstitialAdPreloader.isAdAvailable(adUnitId);
                    break;
                default:
                    isLoaded = RewardedAdPreloader.isAdAvailable(adUnitId);
                    break;
            }
            if (isLoaded) {
                // AdJsonHelper.withAdInfo gets a null ad and the stored response info here, while
                // the cached path below passes the ad and a null info.
                if (adInfo == null) {
                    bridge.sendEvent("loaded", options);
                } else {
                    bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(options, null, adInfo));
                }
            } else if (preloadError != null) {
                bridge.sendError(preloadError, options);
                preloadError = null;
            } else {
                loadPending = true;
            }
            return;
        }

        // Reached only when no preloader runs for this unit; a directly loaded ad for the same
        // unit answers "loaded" without a new request.
        if (cachedAd != null && TextUtils.equals(cachedAdUnitId, adUnitId)) {
            bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(options, cachedAd, null));
            return;
        }

        // A load still unanswered holds back a new one for up to 20 seconds
        if (lastLoadTime == null || (System.currentTimeMillis() - lastLoadTime.getTime()) / 1000 >= 20) {
            // This is reached only when no load is pending (the load's answer clears lastLoadTime)
            // or at least 20 whole seconds have passed. Seconds are truncated, so 19,999 ms counts
            // as 19 and is skipped. A throttled call returns without sending any event.
            AdRequest.Builder adBuilder = new AdRequest.Builder(adUnitId);
            // Request options come from the caller's options together with the URL currently shown
            // in MainActivity.
            AdJsonHelper.applyRequestOptions(adBuilder, options, ((MainActivity) bridge.activity).getCurrentUrl());

            switch (this.adFormat) {
                case 0:
                    // Amazon extras are added only when the bridge has an Amazon adapter, options
                    // carry an "amazon" object and AdRegistration is initialized; otherwise the
                    // request goes out as plain AdMob.
                    if (bridge.amazonAdapter != null && options.optJSONObject("amazon") != null) {
                        AmazonAdapter amazonAdapter = (AmazonAdapter) bridge.amazonAdapter;
                        JSONObject amazonOptions = options.getJSONObject("amazon");
                        if (AdRegistration.isInitialized()) {
                            amazonAdapter.prepare();
                            // A missing "slot" key or a failure while building the bundle is
                            // caught here, logged and reported, and the request is still built
                            // without the extras.
                            try {
                                adBuilder.putAdSourceExtrasBundle(APSAdMobCustomEvent.class, DTBAdUtil.createAdMobInterstitialRequestBundle(amazonOptions.getString("slot")));
                            } catch (Throwable t) {
                                Log.e(AmazonAdapter.TAG, "(Admob) Failed to load Amazon interstitial ad: " + t);
                                t.printStackTrace();
                                AndroidUtils.reportError(t);
                            }
                        }
                    }
                    break;
                default:
                    if (bridge.amazonAdapter != null && options.optJSONObject("amazon") != null) {
                        AmazonAdapter amazonAdapter = (AmazonAdapter) bridge.amazonAdapter;
                        JSONObject amazonOptions = options.getJSONObject("amazon");
                        if (AdRegistration.isInitialized()) {
                            amazonAdapter.prepare();
                            try {
                                // Rewarded requests use the interstitial video bundle rather than
                                // the interstitial one.
                                adBuilder.putAdSourceExtrasBundle(APSAdMobCustomEvent.class, DTBAdUtil.createAdMobInterstitialVideoRequestBundle(amazonOptions.getString("slot")));
                            } catch (Throwable t) {
                                Log.e(AmazonAdapter.TAG, "(Admob) Failed to load Amazon rewarded video ad: " + t);
                                t.printStackTrace();
                                AndroidUtils.reportError(t);
                            }
                        }
                    }
                    break;
            }

            AdRequest adRequest = adBuilder.build();
            // Marked pending before the preloader starts, and it stays set even if both the
            // preloader and the direct load below throw.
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
                PreloadConfiguration preloadConfig = new PreloadConfiguration(adRequest);

                switch (this.adFormat) {
                    case 0:
                        InterstitialAdPreloader.start(adUnitId, preloadConfig, loadCallback);
                        break;
                    default:
                        RewardedAdPreloader.start(adUnitId, preloadConfig, loadCallback);
                        break;
                }

                // Set only after start returns, so a throwing start leaves cachedAdUnitId and
                // lastLoadTime as they were, while preloadedAdUnitId is cleared below.
                cachedAdUnitId = adUnitId;
                lastLoadTime = new Date();
                preloadedAdUnitId = adUnitId;
            } catch (Exception e) {
                // With preloadedAdUnitId null, later loadAd calls skip the preload branch and
                // showAd skips the preloader.
                preloadedAdUnitId = null;
                AndroidUtils.reportError(e);
                Log.e("AdMob", "Error starting preloader: " + e);

                try {
                    // Direct-load fallback: the DataHolder is the load callback and is kept in
                    // listener, and lastLoadTime is stamped only if load returns without throwing.
                    DataHolder dataHolder = new DataHolder(this, adUnitId, options, adType, 4);
                    listener = dataHolder;
                    switch (this.adFormat) {
                        case 0:
                            InterstitialAd.load(adRequest, (AdLoadCallback) dataHolder);
                            break;
                        default:
                            RewardedAd.load(adRequest, (AdLoadCallback) dataHolder);
                            break;
                    }
                    lastLoadTime = new Date();
                } catch (Throwable t) {
                    // Both load paths failed, so the error is reported under adType together with
                    // the unit id.
                    bridge.reportError(adType, adUnitId, t);
                    AndroidUtils.reportError(t);
                    Log.e("AdMob", "Error loading ad directly: " + t);
                }
            }
        }
    }

    /**
     * Without force or bridge.forceIronSource this does nothing. The preloader is created once and keeps its
     * first adType, adUnitId and options; later calls reuse it even for another unit.
     */
    public final void loadLevelPlayAd(boolean force, String adType, String adUnitId, JSONObject options) {
        // The two branches differ only in the kind passed to LevelPlayLoadTask: 2 for interstitial
        // and 0 for rewarded.
        switch (this.adFormat) {
            case 0:
                if (force || (Boolean) bridge.forceIronSource) {
                    if (levelPlayPreloader == null) {
                        // Built with the first call's adType, unit and options; a later call for
                        // another unit still loads through this same preloader.
                        levelPlayPreloader = new LevelPlayPreloader(bridge, adType, adUnitId, options);
                    }
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    // Options are marked before the load task is built with them.
                    LevelPlayPreloader.markAsIronSource(options);
                    // Loading runs as the task handed to LevelPlayInitializer.initialize, with the
                    // preloader's appKey and the activity of the bridge the preloader was made
                    // with.
                    LevelPlayInitializer.initialize((MainActivity) preloader.bridge.activity, preloader.appKey, new LevelPlayLoadTask(preloader, options, 2));
                }
                break;
            default:
                if (force || (Boolean) bridge.forceIronSource) {
                    if (levelPlayPreloader == null) {
                        levelPlayPreloader = new LevelPlayPreloader(bridge, adType, adUnitId, options);
                    }
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    LevelPlayPreloader.markAsIronSource(options);
                    LevelPlayInitializer.initialize((MainActivity) preloader.bridge.activity, preloader.appKey, new LevelPlayLoadTask(preloader, options, 0));
                }
                break;
        }
    }

    /**
     * The ad must be of the controller's format, since the cast is chosen by adFormat alone.
     */
    public final void destroyAd(Ad ad) {
        switch (this.adFormat) {
            case 0:
                ((InterstitialAd) ad).destroy();
                break;
            default:
                ((RewardedAd) ad).destroy();
                break;
        }
    }

    /**
     * A ready AdMob preload takes priority over cachedAd. With forceIronSource set, or with no AdMob ad, only
     * a ready LevelPlay preloader for the same unit can show. Otherwise an error event is sent.
     */
    public final void showAd(String adType, String adUnitId, JSONObject options) {
        switch (this.adFormat) {
            case 0: {
                // Starts from cachedAd; when a preloader is running and has an ad ready for the
                // requested unit, the polled preloaded ad is shown instead.
                InterstitialAd interstitial = (InterstitialAd) cachedAd;
                if (preloadedAdUnitId != null && InterstitialAdPreloader.isAdAvailable(adUnitId)) {
                    interstitial = InterstitialAdPreloader.pollAd(adUnitId);
                }
                // With forceIronSource set, even a ready AdMob ad is skipped.
                if (interstitial != null && !(Boolean) bridge.forceIronSource) {
                    // The callback is kept in a field so it stays referenced for the length of the
                    // show; keepTimers is raised before show and lowered again by remove.
                    InterstitialEventCallback eventCallback = new InterstitialEventCallback(this, options, interstitial);
                    callback = eventCallback;
                    interstitial.setAdEventCallback(eventCallback);
                    MainActivity.keepTimers = Boolean.TRUE;
                    interstitial.show((MainActivity) bridge.activity);
                } else {
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    // LevelPlay is tried only for the unit its preloader was made with; a missing
                    // preloader, another unit or an ad not ready all end in "Interstitial not
                    // prepared!".
                    if (preloader != null && TextUtils.equals(adUnitId, preloader.adUnitId)) {
                        LevelPlayPreloader.markAsIronSource(options);
                        LevelPlayInterstitialAd interstitialAd = preloader.interstitialAd;
                        if (interstitialAd != null && interstitialAd.isAdReady()) {
                            AdMobBridge adBridge = levelPlayPreloader.bridge;
                            LevelPlayPreloader.markAsIronSource(options);
                            // Readiness is read again just before showing; if it has changed since
                            // the first check, the page gets "Ad not ready".
                            if (levelPlayPreloader.interstitialAd.isAdReady()) {
                                levelPlayPreloader.interstitialAd.showAd((MainActivity) adBridge.activity);
                                return;
                            }
                            adBridge.sendError("Ad not ready", options);
                            return;
                        }
                    }
                    bridge.sendError("Interstitial not prepared!", options);
                }
                return;
            }
            default: {
                RewardedAd rewarded = (RewardedAd) cachedAd;
                if (preloadedAdUnitId != null && RewardedAdPreloader.isAdAvailable(adUnitId)) {
                    rewarded = RewardedAdPreloader.pollAd(adUnitId);
                }
                if (rewarded != null && !(Boolean) bridge.forceIronSource) {
                    try {
                        // Missing keys become "", and verification options are set only when one
                        // of them is non-empty; for example userID "u1" with no customData gives
                        // ServerSideVerificationOptions("u1", "").
                        String userId = options.optString("userID", "");
                        String customData = options.optString("customData", "");
                        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(customData)) {
                            rewarded.setServerSideVerificationOptions(new ServerSideVerificationOptions(userId, customData));
                        }
                        RewardedEventCallback eventCallback = new RewardedEventCallback(this, options, rewarded);
                        callback = eventCallback;
                        rewarded.setAdEventCallback(eventCallback);
                        MainActivity.keepTimers = Boolean.TRUE;
                        // The reward listener gets adType and the unit along with the ad.
                        rewarded.show((MainActivity) bridge.activity, new RewardEarnedListener(this, options, rewarded, adType, adUnitId));
                    } catch (Throwable t) {
                        // A failure while preparing or showing is sent to the page as the
                        // exception's text.
                        bridge.sendError(t.toString(), options);
                        AndroidUtils.reportError(t);
                        Log.e("AdMob", "Error showing reward video: " + t);
                    }
                    // Runs whether or not show threw.
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("rewarded_ad_response_id", rewarded.getResponseInfo().getResponseId());
                    } catch (Throwable t) {
                        // recording the response id is best effort
                    }
                } else {
                    LevelPlayPreloader preloader = levelPlayPreloader;
                    // Needs a preloader made for this same unit that reports ready for these
                    // options; anything else ends in "No ad available".
                    if (preloader != null && TextUtils.equals(preloader.adUnitId, adUnitId) && levelPlayPreloader.isReady(options)) {
                        AdMobBridge adBridge = preloader.bridge;
                        LevelPlayPreloader.markAsIronSource(options);
                        String userID = options.optString("userID");
                        String customData = options.optString("customData");
                        if (!TextUtils.isEmpty(userID) || !TextUtils.isEmpty(customData)) {
                            // LevelPlay gets the ids as key=value strings in HashMap iteration
                            // order: userID "u1" and customData "c" give "userID=u1" and "data=c".
                            // The metadata is set only when at least one value is non-empty, and
                            // always before the ad is shown.
                            HashMap<String, String> map = new HashMap<>();
                            if (!TextUtils.isEmpty(userID)) {
                                map.put("userID", userID);
                            }
                            if (!TextUtils.isEmpty(customData)) {
                                map.put("data", customData);
                            }
                            ArrayList<String> serverParams = new ArrayList<>();
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                serverParams.add(entry.getKey() + "=" + entry.getValue());
                            }
                            LevelPlay.setMetaData("LevelPlay_Rewarded_Server_Params", serverParams);
                        }
                        // Readiness is checked again after the metadata is set; if it no longer
                        // holds, "Ad not ready" is sent.
                        if (preloader.isReady(options)) {
                            MainActivity.keepTimers = Boolean.TRUE;
                            preloader.rewardedAd.showAd((MainActivity) adBridge.activity);
                        } else {
                            adBridge.sendError("Ad not ready", options);
                        }
                    } else {
                        bridge.sendError("No ad available", options);
                    }
                }
                return;
            }
        }
    }

    /**
     * Actions are matched exactly; any other string, including null, throws with the action in the
     * message.
     */
    public final void performAction(String adType, String adUnitId, JSONObject options, String action) throws Exception {
        Activity activity = (MainActivity) bridge.activity;
        if (TextUtils.equals(action, "remove")) {
            // remove runs on the calling thread and leaves lastLoadTime, loadPending, preloadError
            // and levelPlayPreloader untouched.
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
            // prepare and show are posted to the UI thread as AdActionRunnable kinds 0 and 1, and
            // this method returns before they run.
            activity.runOnUiThread(new AdActionRunnable(this, adType, adUnitId, options, 0));
        } else if (TextUtils.equals(action, "show")) {
            activity.runOnUiThread(new AdActionRunnable(this, adType, adUnitId, options, 1));
        } else {
            throw new Exception("Unrecognized ad action: " + action);
        }
    }
}
