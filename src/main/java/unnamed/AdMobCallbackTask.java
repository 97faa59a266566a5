/*
 * Builds an "AdMob" event object for the page, writing type, id and action first and then every
 * bundle entry, and passes it to the bridge's web interface. The event is sent even when building
 * it failed partway.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an "AdMob" event built from the ad type, ad unit id, action and the bundle's values.
 * Runs on the UI thread (AdMobBridge.sendCallback posts it).
 */
public final class AdMobCallbackTask implements Runnable {
    public final AdMobBridge bridge;
    public final String type;
    public final String adUnitId;
    public final String action;
    public final Bundle extras;
    public final int kind;

    public AdMobCallbackTask(AdMobBridge bridge, String type, String adUnitId, String action, Bundle extras, int kind) {
        this.bridge = bridge;
        this.type = type;
        this.adUnitId = adUnitId;
        this.action = action;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("id", adUnitId);
            json.put("action", action);
            // Bundle entries are written after type, id and action, so a bundle key with one of
            // those names replaces it.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // JSONObject.wrap converts arrays, collections and maps to JSON and gives null
                    // for values it cannot convert, and putting null removes the key, so such a
                    // value is left out.
                    json.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            // A JSON failure is reported, and the event still goes out with the fields written
            // before it.
            AndroidUtils.reportError(e);
        }
        ((WebAppInterface) bridge.webBridge).sendWebEvent("AdMob", json);
    }
}
