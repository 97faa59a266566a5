/*
 * Bridges page JavaScript and native code in both directions. postMessage, exposed to JavaScript,
 * parses a JSON message holding an event name and optional params, then calls the matching
 * WebEvents method. sendWebEvent goes the other way, building a call to
 * window.postNativeAppMessage and evaluating it in the WebView. Parse and handler errors in
 * postMessage are caught and logged rather than returned to the JavaScript caller. Several
 * constants, such as DEEP_LINK_EVENT and PUSH_RECEIVED_EVENT, have no case in postMessage, so a
 * page sending them reaches the default branch.
 */
package com.app.webview.Web;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.app.webview.Helpers.Utils;

import org.json.JSONObject;

public class WebAppInterface {

    /**
     * Target of sendWebEvent; webEvents receives everything postMessage decodes.
     */
    private WebView webView;
    private WebEvents webEvents;

    public static final String LOADED_EVENT = "loaded";
    public static final String READY_EVENT = "ready";
    public static final String AUTH_EVENT = "auth";
    public static final String OAUTH_EVENT = "oauth";
    public static final String PUSH_TOKEN_EVENT = "pushToken";
    public static final String APP_INFO_EVENT = "appInfo";
    public static final String CONTENT_URL = "contentURL";
    public static final String SHARE_EVENT = "share";
    public static final String LOGOUT_EVENT = "logout";
    public static final String CLEAR_CACHE = "clearCache";
    public static final String TRACK_EVENT = "trackEvent";
    public static final String TRACK_APPSFLYER_EVENT = "trackAppsFlyerEvent";
    public static final String ADMOB_EVENT = "AdMob";
    public static final String AD_MANAGER_EVENT = "AdManager";
    public static final String UNITY_ADS_EVENT = "UnityAds";
    public static final String SHORTCUTS_EVENT = "shortcuts";
    public static final String STORAGE = "storage";
    public static final String CMP_CONSENT = "cmpConsent";
    public static final String IS_ALIVE_EVENT = "isAlive";
    public static final String IN_APP_PURCHASE = "inAppPurchase";
    public static final String REVIEW_APP = "reviewApp";
    public static final String PLAY_SOUND = "playSound";
    public static final String CLIPBOARD = "clipboard";
    public static final String CONTACT_LIST = "contactList";
    public static final String SHORTCUT_EVENT = "shortcut";

    /**
     * These three and SHORTCUT_EVENT have no case in postMessage, so incoming messages with these
     * names are logged as unrecognized.
     */
    public static final String DEEP_LINK_EVENT = "deepLink";
    public static final String PUSH_RECEIVED_EVENT = "pushReceived";
    public static final String SCREENSHOT_DETECTED_EVENT = "screenshotDetected";


    public WebAppInterface(WebEvents eventHandler, WebView webView) {
        this.webEvents = eventHandler;
        this.webView=webView;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        Log.d("WebAppInterface", "Web -> App: " + message);
        // it parse the message received
        try {
            JSONObject obj = new JSONObject(message);
            // getString throws when "event" is missing, and the catch logs it; optJSONObject
            // yields null when params is absent or not an object.
            String event = obj.getString("event");
            JSONObject params = obj.optJSONObject("params");

            switch (event) {

                case LOADED_EVENT:
                    webEvents.loaded(params);
                    break;
                case READY_EVENT:
                    webEvents.ready(params);
                    break;
                case AUTH_EVENT:
                    // auth and contentURL read params as text rather than as an object; getString
                    // throws if params is absent.
                    webEvents.auth(obj.getString("params"));
                    break;
                case OAUTH_EVENT:
                    webEvents.oauth(params);
                    break;
                case PUSH_TOKEN_EVENT:
                    webEvents.sendPushToken();
                    break;
                case APP_INFO_EVENT:
                    webEvents.getAppInfo();
                    break;
                case CONTENT_URL:
                    webEvents.contentURL(obj.getString("params"));
                    break;
                case SHARE_EVENT:
                    webEvents.share(params);
                    break;
                case ADMOB_EVENT:
                    webEvents.admobAd(params);
                    break;
                case AD_MANAGER_EVENT:
                    webEvents.adManagerAd(params);
                    break;
                case UNITY_ADS_EVENT:
                    webEvents.unityAdsEvent(params);
                    break;
                case LOGOUT_EVENT:
                    webEvents.logout();
                    break;
                case TRACK_EVENT:
                    webEvents.trackEvent(params,"firebase");
                    break;
                case TRACK_APPSFLYER_EVENT:
                    webEvents.trackEvent(params,"appsFlyer");
                    break;
                case CLEAR_CACHE:
                    webEvents.clearCache();
                    break;
                case SHORTCUTS_EVENT:
                    // Shortcuts arrive as an array, so optJSONArray is used; it yields null when
                    // params is not an array.
                    webEvents.setShortcuts(obj.optJSONArray("params"));
                    break;
                case STORAGE:
                    webEvents.storage(params);
                    break;
                case CMP_CONSENT:
                    webEvents.cmpConsent(params);
                    break;
                case IS_ALIVE_EVENT:
                    // Accepted without dispatch so it is not logged as unrecognized.
                    break;
                case IN_APP_PURCHASE:
                    webEvents.inAppPurchase(params);
                    break;
                case REVIEW_APP:
                    webEvents.reviewApp(params);
                    break;
                case PLAY_SOUND:
                    webEvents.playSound(params);
                    break;
                case CLIPBOARD:
                    webEvents.clipboard(params);
                    break;
                case CONTACT_LIST:
                    webEvents.contactList(params);
                    break;
                default:
                    Log.e("WebAppInterface", "Unrecognized event: " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WebAppInterface", "postMessage error!: " + e);
        }
    }

    public void sendWebEvent(final String event, Object params) {
        // A Bundle is converted by Utils.bundle2json before being turned into text.
        if(params instanceof Bundle){
            params=Utils.bundle2json((Bundle) params);
        }
        // A null params becomes the literal JavaScript null. Otherwise the text of
        // params.toString(), like the event name, is passed through Utils.escapeJavascriptString
        // before being spliced into the script.
        String p = params == null ? "null" : Utils.escapeJavascriptString(params.toString());
        final String js = "window.postNativeAppMessage(" + Utils.escapeJavascriptString(event) + ", " + p + ");";
        Log.d("WebAppInterface", "App -> Web event '" + event + "': " + js);
            // WebView requires this call on its UI thread, so callers of sendWebEvent must be on
            // it. The null callback discards the script's result.
            webView.evaluateJavascript(js, null);
    }
}
