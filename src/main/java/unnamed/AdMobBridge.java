/*
 * Routes JSON ad messages to one controller per ad type and posts results back on the activity's
 * UI thread. Until initialized is true, handleEvent holds each message in queue instead of
 * dispatching it. After that, it picks a branch by type and creates each controller on first use,
 * then reuses it. Any failure during dispatch is logged and passed to reportError, which sends an
 * "error" callback for that type and unit id.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.app.webview.Web.AdvancedWebView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AdMob dispatcher: queues page events until the SDK is initialised, then hands each to the
 * controller of its ad type.
 */
public final class AdMobBridge {
    /**
     * Read as a Boolean in handleEvent. While it is false, every message is queued rather than
     * dispatched. The constructor starts it as Boolean.FALSE.
     */
    public Object initialized;
    /**
     * Created on the first banner message and reused for every later one.
     */
    public Object bannerController;
    public Object interstitialController;
    public Object rewardedController;
    /**
     * Maps instanceID to its NativeAdBridge. An entry is made on the first message for an id and
     * dropped after a remove action.
     */
    public Serializable nativeAds;
    public Object appOpen;
    public Object forceIronSource;
    public final Object activity;
    public Object webBridge;
    public final Object webView;
    public Object additionalParameters;
    /**
     * Created by the first message that arrives before initialisation. It then holds those
     * messages in arrival order.
     */
    public Serializable queue;
    public Object amazonAdapter;

    public AdMobBridge(MainActivity mainActivity, WebAppInterface webBridge, AdvancedWebView advancedWebView) {
        this.initialized = Boolean.FALSE;
        this.bannerController = null;
        this.interstitialController = null;
        this.rewardedController = null;
        this.nativeAds = null;
        this.appOpen = null;
        this.forceIronSource = Boolean.FALSE;
        this.activity = mainActivity;
        this.webBridge = webBridge;
        this.webView = advancedWebView;
    }


    /**
     * getString throws if type or action is absent, while id and instanceID default to an empty
     * string. type and adUnitId are declared before the try so the catch can report them. If type
     * itself is missing, the error is reported with an empty type.
     */
    public void handleEvent(JSONObject message) {
        String type = "";
        String adUnitId = "";
        try {
            type = message.getString("type");
            adUnitId = message.optString("id");
            String action = message.getString("action");
            String instanceId = message.optString("instanceID", "");
            if (!((Boolean) this.initialized).booleanValue()) {
                // Queue events until the SDK is ready
                if (this.queue == null) {
                    this.queue = new ArrayList();
                    // Only the message that creates the queue starts this thread, and that message
                    // is also appended just below. Later early messages are only appended.
                    new Thread(new AdMobEventTask(this, message, 0)).start();
                }
                ((ArrayList) this.queue).add(message);
                return;
            }
            // A type that matches no branch here falls through to the forceIronSource check, which
            // tests action, not type.
            if (TextUtils.equals(type, "banner")) {
                if (this.bannerController == null) {
                    this.bannerController = new BannerAdController(this);
                }
                ((BannerAdController) this.bannerController).handle(type, adUnitId, message, action);
            } else if (TextUtils.equals(type, "interstitial")) {
                if (this.interstitialController == null) {
                    // Interstitial and rewarded ads share AdMobAdController, told apart by the
                    // second argument: 0 here and 1 for rewarded.
                    this.interstitialController = new AdMobAdController(this, 0);
                }
                ((AdMobAdController) this.interstitialController).performAction(type, adUnitId, message, action);
            } else if (TextUtils.equals(type, "rewardedVideo")) {
                if (this.rewardedController == null) {
                    this.rewardedController = new AdMobAdController(this, 1);
                }
                ((AdMobAdController) this.rewardedController).performAction(type, adUnitId, message, action);
            } else if (TextUtils.equals(type, "native")) {
                if (this.nativeAds == null) {
                    this.nativeAds = new HashMap();
                }
                // Messages without instanceID all share the entry under the empty-string key.
                if (!((HashMap) this.nativeAds).containsKey(instanceId)) {
                    ((HashMap) this.nativeAds).put(instanceId, new NativeAdBridge(this));
                }
                ((NativeAdBridge) ((HashMap) this.nativeAds).get(instanceId)).handleCommand(adUnitId, action, message);
                // The bridge handles the remove command first and is then dropped. A later message
                // with the same instanceID therefore gets a new NativeAdBridge.
                if (TextUtils.equals(action, "remove")) {
                    ((HashMap) this.nativeAds).remove(instanceId);
                }
            } else if (TextUtils.equals(type, "appOpen")) {
                if (this.appOpen == null) {
                    this.appOpen = new AppOpen(this);
                }
                AppOpen appOpen = (AppOpen) this.appOpen;
                // Every appOpen message overwrites the unit id and parameters, but only prepare
                // and show load an ad. Other actions only update these two fields.
                appOpen.adUnitId = adUnitId;
                appOpen.requestParams = message;
                if (TextUtils.equals(action, "prepare") || TextUtils.equals(action, "show")) {
                    appOpen.loadAd();
                }
            } else if (TextUtils.equals(action, "forceIronSource")) {
                // Reached only when type matched no ad branch. For example, type "x" with action
                // "forceIronSource" sets the flag and logs nothing.
                this.forceIronSource = Boolean.TRUE;
            } else {
                Log.e("AdMob", "Unrecognized admob ad: " + type);
            }
        } catch (Throwable t) {
            // Any Throwable from parsing or from a controller ends here. It is logged, the raw
            // message goes to the Crashlytics log, and it is reported back as an error callback.
            Log.e("AdMob", "Admob exception: " + t);
            FirebaseCrashlytics.getInstance().log("Admob " + message);
            reportError(type, adUnitId, t);
        }
    }

    /**
     * Puts the Throwable's string form under key "error" and sends it with action "error". It then
     * passes the Throwable to AndroidUtils.reportError.
     */
    public void reportError(String type, String adUnitId, Throwable error) {
        Bundle bundle = new Bundle();
        bundle.putString("error", "" + error);
        sendCallback(type, adUnitId, bundle, "error");
        AndroidUtils.reportError(error);
    }

    /**
     * Changes the caller's message by setting action, then posts it to the UI thread through
     * AdMobEventTask with kind 1. A failed put is ignored and the message is still sent.
     */
    public void sendEvent(String action, JSONObject message) {
        try {
            message.put("action", action);
        } catch (JSONException ignored) {
        }
        ((MainActivity) this.activity).runOnUiThread(new AdMobEventTask(this, message, 1));
    }

    public void sendError(String error, JSONObject message) {
        Log.e("AdMob", "" + error);
        try {
            message.put("action", "error");
            message.put("error", error);
        } catch (JSONException ignored) {
        }
        // The message carries both action "error" and the error text. sendEvent writes action
        // again with the same value.
        sendEvent("error", message);
    }

    /**
     * The callback always runs on the activity's UI thread, whatever thread calls this method.
     */
    public void sendCallback(String type, String adUnitId, Bundle extras, String action) {
        ((MainActivity) this.activity).runOnUiThread(new AdMobCallbackTask(this, type, adUnitId, action, extras, 0));
    }
}
