/*
 * Runs one ad-related step on a thread chosen by the caller, picked by an action code. Action 0
 * starts the Google mobile ads SDK (and an Amazon adapter when configured), then passes a stored
 * IAB TCF consent string on to several mediation SDKs. Every other action forwards the JSON
 * payload to the web layer as an "AdMob" event. If startup fails, the payload is rewritten as an
 * error and posted back to the UI thread as a new task with action 2, which takes the forwarding
 * path. Each consent step has its own try block, so one SDK throwing does not stop the rest.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.mediation.LevelPlay;
import com.vungle.ads.VunglePrivacySettings;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdMobEventTask implements Runnable {
    public final int action;
    public final AdMobBridge bridge;
    public final JSONObject payload;

    public AdMobEventTask(AdMobBridge bridge, JSONObject payload, int action) {
        this.action = action;
        this.bridge = bridge;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Action 0 is initialization; 1 and every other value only forward the payload.
        switch (action) {
            case 0:
                AdMobCallback callback = new AdMobCallback(bridge, 0);
                // activity must hold the MainActivity, or this cast throws.
                MainActivity act = (MainActivity)bridge.activity;
                String tcs = "";
                try {
                    // A missing "app" key makes getString throw JSONException, which the catch
                    // below turns into an "error" event for the web layer.
                    MobileAds.initialize(act, new InitializationConfig.Builder(payload.getString("app")).build(), callback);
                    // The Amazon adapter is built only when the payload has an "amazon" object,
                    // and that object must itself carry an "app" string.
                    if (payload.optJSONObject("amazon") != null) {
                        AmazonAdapter amazonAdapter = new AmazonAdapter();
                        amazonAdapter.activity = act;
                        bridge.amazonAdapter = amazonAdapter;
                        amazonAdapter.init(payload.getJSONObject("amazon").getString("app"));
                    }
                } catch (Throwable e) {
                    Log.e("AdMob", "AdMob exception: " + e);
                    try {
                        // The same payload object is changed in place and reused, so the web layer
                        // gets the original keys plus "action" and "error".
                        payload.put("action", "error");
                        payload.put("error", "" + e);
                    } catch (JSONException ignored) {}
                    // Action 2 falls through to the default branch, so on the UI thread this task
                    // just forwards the error payload.
                    act.runOnUiThread(new AdMobEventTask(bridge, payload, 2));
                    AndroidUtils.reportError(e);
                }
                boolean hasForm = false;
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
                    // hasForm becomes true only for a non-empty stored TC string; if reading
                    // preferences throws, it stays false and every consent step below is skipped.
                    tcs = sp.getString("IABTCF_TCString", "");
                    hasForm = !TextUtils.isEmpty(tcs);
                } catch (Throwable e) {
                    AndroidUtils.reportError(e);
                }
                try {
                    if (hasForm) {
                        MetaData md = new MetaData(act);
                        md.set("gdpr.consent", Boolean.valueOf(true));
                        md.set("privacy.consent", Boolean.valueOf(true));
                        md.commit();
                    }
                } catch (Throwable e) {
                    AndroidUtils.reportError(e);
                }
                if (hasForm) {
                    try {
                        LevelPlay.setConsent(true);
                    } catch (Throwable e) {
                        AndroidUtils.reportError(e);
                    }
                }
                try {
                    if (hasForm) {
                        JSONObject store = new JSONObject();
                        if (!TextUtils.isEmpty(tcs)) store.put("gdpr_consent", tcs);
                        store.put("gdpr_consent_available", true);
                        store.put("gdpr", "1");
                        // InMobi is updated only if it is already initialized, but the consent
                        // object is still kept in ConsentStore.consent for later use.
                        if (InMobiSdk.isSDKInitialized()) InMobiSdk.updateGDPRConsent(store);
                        ConsentStore.consent = store;
                    }
                } catch (Throwable e) {
                    AndroidUtils.reportError(e);
                }
                try {
                    if (hasForm) {
                        VunglePrivacySettings.setGDPRStatus(true, "v1.0.0");
                    }
                } catch (Throwable e) {
                    AndroidUtils.reportError(e);
                }
                break;
            // Case 1 returns where default breaks, but both end run() the same way.
            case 1:
                ((WebAppInterface) bridge.webBridge).sendWebEvent("AdMob", payload);
                return;
            default:
                ((WebAppInterface) bridge.webBridge).sendWebEvent("AdMob", payload);
                break;
        }
    }
}
