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

/**
 * The action code picks the work. Action 0 initializes the ad SDKs and applies stored consent. Any
 * other code forwards the payload to the web side as an "AdMob" event.
 */
public final class AdMobEventTask implements Runnable {
    public final int action;
    public final AdMobBridge bridge;
    public final JSONObject payload;

    public AdMobEventTask(AdMobBridge b, JSONObject payload, int action) {
        this.action = action;
        this.bridge = b;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        JSONObject connectParams = this.payload;
        AdMobBridge b = this.bridge;
        switch (action) {
            case 0:
                AdMobCallback callback = new AdMobCallback(b, 0);
                // redirectUriOrActivity must hold the MainActivity, or this cast throws.
                MainActivity act = (MainActivity)b.redirectUriOrActivity;
                String tcs = "";
                try {
                    MobileAds.initialize(act, new InitializationConfig.Builder(connectParams.getString("app")).build(), callback);
                    if (connectParams.optJSONObject("amazon") != null) {
                        AmazonAdapter iadm = new AmazonAdapter();
                        iadm.activity = act;
                        b.extraParams = iadm;
                        iadm.init(connectParams.getJSONObject("amazon").getString("app"));
                    }
                } catch (Throwable e) {
                    Log.e("AdMob", "AdMob exception: " + e);
                    try {
                        connectParams.put("action", "error");
                        connectParams.put("error", "" + e);
                    } catch (JSONException e2) {}
                    act.runOnUiThread(new AdMobEventTask(b, connectParams, 2));
                    AndroidUtils.reportError(e);
                }
                // The consent steps still run after an init failure. Each sits in its own try, so
                // one SDK throwing does not skip the others.
                boolean hasForm = false;
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
                    tcs = sp.getString("IABTCF_TCString", "");
                    // Only a non-empty IABTCF_TCString counts as a shown consent form. A missing
                    // or empty value skips every consent call below.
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
                        JSONObject s = ConsentStore.consent;
                        // InMobi is told only if it is already initialized. The consent object is
                        // stored in ConsentStore either way.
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
                } catch (Throwable e2) {
                    AndroidUtils.reportError(e2);
                }
                break;
            case 1:
                ((WebAppInterface) b.extraOrBridge).sendWebEvent("AdMob", connectParams);
                return;
            default:
                ((WebAppInterface) b.extraOrBridge).sendWebEvent("AdMob", connectParams);
                break;
        }
    }
}
