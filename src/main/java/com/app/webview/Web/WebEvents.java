/*
 * Handler contract for messages decoded by WebAppInterface.postMessage, with one method per
 * dispatched event name. Most methods receive the optional params object, which may be null. auth
 * and contentURL get params as a string, setShortcuts gets an array, and trackEvent also gets a
 * platform label of "firebase" or "appsFlyer".
 */
package com.app.webview.Web;

import org.json.JSONArray;
import org.json.JSONObject;

public interface WebEvents {
    // Web -> App
    void loaded(JSONObject params);

    void ready(JSONObject params);

    void auth(String token);

    void sendPushToken();

    void getAppInfo();

    void contentURL(String url);

    void share(JSONObject params);

    void logout();

    void trackEvent(JSONObject params, String platform);

    void clearCache();

    void oauth(JSONObject params);

    void setShortcuts(JSONArray params);

    void admobAd(JSONObject params);

    void adManagerAd(JSONObject params);

    void unityAdsEvent(JSONObject params);

    void storage(JSONObject params);

    void cmpConsent(JSONObject params);

    void inAppPurchase(JSONObject params);

    void reviewApp(JSONObject params);

    void playSound(JSONObject params);

    void clipboard(JSONObject params);

    void contactList(JSONObject params);

}
