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
 * The AdMob dispatcher. Fields keep their merged "xOrY" names; the second meaning is the ad one
 * (the AppAuth request builder merged in moved to unbuilt/). extraParams holds the Amazon adapter.
 */
public final class AdMobBridge {
    public Object configOrInitialized;
    public Object nonceOrBanner;
    public Object codeVerifierOrInterstitial;
    public Object challengeOrRewarded;
    public Serializable challengeMethodOrNatives;
    public Object optionalOrAppOpen;
    public Object clientIdOrForceIronSource;
    public final Object redirectUriOrActivity;
    public Object extraOrBridge;
    public final Object stateOrWebView;
    public Object additionalParameters;
    public Serializable responseTypeOrQueue;
    public Object extraParams;

    /**
     * Starts uninitialised, so handleEvent queues every event. The queue, the ad controllers and
     * the native map are created lazily on first use.
     */
    public AdMobBridge(MainActivity mainActivity, WebAppInterface webBridge, AdvancedWebView advancedWebView) {
        this.configOrInitialized = Boolean.FALSE;
        this.nonceOrBanner = null;
        this.codeVerifierOrInterstitial = null;
        this.challengeOrRewarded = null;
        this.challengeMethodOrNatives = null;
        this.optionalOrAppOpen = null;
        this.clientIdOrForceIronSource = Boolean.FALSE;
        this.redirectUriOrActivity = mainActivity;
        this.extraOrBridge = webBridge;
        this.stateOrWebView = advancedWebView;
    }


    /**
     * "type" and "action" are required, while "id" and "instanceID" default to "". Any failure,
     * including a missing key, is logged and reported with the type and id read so far. Both stay
     * "" if the failure came first.
     */
    public void handleEvent(JSONObject jSONObject) {
        String string = "";
        String optString = "";
        try {
            string = jSONObject.getString("type");
            optString = jSONObject.optString("id");
            String string2 = jSONObject.getString("action");
            String optString2 = jSONObject.optString("instanceID", "");
            if (!((Boolean) this.configOrInitialized).booleanValue()) {
                // Queue events until the SDK is ready
                if (this.responseTypeOrQueue == null) {
                    this.responseTypeOrQueue = new ArrayList();
                    new Thread(new AdMobEventTask(this, jSONObject, 0)).start();
                }
                ((ArrayList) this.responseTypeOrQueue).add(jSONObject);
                return;
            }
            if (TextUtils.equals(string, "banner")) {
                // One controller per ad type is created on first use and reused for every later
                // event of that type.
                if (this.nonceOrBanner == null) {
                    this.nonceOrBanner = new BannerAdController(this);
                }
                ((BannerAdController) this.nonceOrBanner).handle(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "interstitial")) {
                if (this.codeVerifierOrInterstitial == null) {
                    this.codeVerifierOrInterstitial = new AdMobAdController(this, 0);
                }
                ((AdMobAdController) this.codeVerifierOrInterstitial).performAction(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "rewardedVideo")) {
                if (this.challengeOrRewarded == null) {
                    this.challengeOrRewarded = new AdMobAdController(this, 1);
                }
                ((AdMobAdController) this.challengeOrRewarded).performAction(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "native")) {
                if (this.challengeMethodOrNatives == null) {
                    this.challengeMethodOrNatives = new HashMap();
                }
                // Native ads get one bridge per instanceID, and all events without an instanceID
                // share the "" entry.
                if (!((HashMap) this.challengeMethodOrNatives).containsKey(optString2)) {
                    ((HashMap) this.challengeMethodOrNatives).put(optString2, new NativeAdBridge(this));
                }
                ((NativeAdBridge) ((HashMap) this.challengeMethodOrNatives).get(optString2)).handleCommand(optString, string2, jSONObject);
                // Dropping the entry after "remove" means the next event for that instanceID
                // builds a new bridge.
                if (TextUtils.equals(string2, "remove")) {
                    ((HashMap) this.challengeMethodOrNatives).remove(optString2);
                }
            } else if (TextUtils.equals(string, "appOpen")) {
                if (this.optionalOrAppOpen == null) {
                    this.optionalOrAppOpen = new AppOpen(this);
                }
                // Every appOpen event overwrites the stored id and request, but only "prepare" and
                // "show" run it.
                AppOpen appOpen = (AppOpen) this.optionalOrAppOpen;
                appOpen.adUnitId = optString;
                appOpen.requestParams = jSONObject;
                if (TextUtils.equals(string2, "prepare") || TextUtils.equals(string2, "show")) {
                    appOpen.loadAd();
                }
            } else if (TextUtils.equals(string2, "forceIronSource")) {
                this.clientIdOrForceIronSource = Boolean.TRUE;
            } else {
                Log.e("AdMob", "Unrecognized admob ad: " + string);
            }
        } catch (Throwable th) {
            Log.e("AdMob", "Admob exception: " + th);
            FirebaseCrashlytics.getInstance().log("Admob " + jSONObject);
            reportError(string, optString, th);
        }
    }

    /**
     * The callback carries the throwable's toString() under "error" and is posted before the
     * throwable is reported.
     */
    public void reportError(String str, String str2, Throwable th) {
        Bundle bundle = new Bundle();
        bundle.putString("error", "" + th);
        sendCallback(str, str2, bundle, "error");
        AndroidUtils.reportError(th);
    }

    /**
     * Overwrites any existing "action" key. A failed put is ignored and the event is still posted
     * to the UI thread.
     */
    public void sendEvent(String str, JSONObject jSONObject) {
        try {
            jSONObject.put("action", str);
        } catch (JSONException unused) {
        }
        ((MainActivity) this.redirectUriOrActivity).runOnUiThread(new AdMobEventTask(this, jSONObject, 1));
    }

    /**
     * The message is stored under "error", and sendEvent then sets the action to "error" again.
     */
    public void sendError(String str, JSONObject jSONObject) {
        Log.e("AdMob", "" + str);
        try {
            jSONObject.put("action", "error");
            jSONObject.put("error", str);
        } catch (JSONException unused) {
        }
        sendEvent("error", jSONObject);
    }

    /**
     * Callbacks always run on the activity's UI thread.
     */
    public void sendCallback(String str, String str2, Bundle bundle, String str3) {
        ((MainActivity) this.redirectUriOrActivity).runOnUiThread(new AdMobCallbackTask(this, str, str2, str3, bundle, 0));
    }
}
