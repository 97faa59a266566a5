/*
 * Ties Amazon's ad SDK to AdMob requests for MainActivity: init registers the app key on the UI
 * thread, prepare keeps the content URL attribute in step with the page, and attach adds banner
 * bid extras to a request builder. activity has to be set before init, which uses it at once.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdUtil;
import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import org.json.JSONObject;

/**
 * Amazon Publisher Services for AdMob requests: the
 * request methods add APS extras only once the APS SDK reports it is initialised.
 */
public final class AmazonAdapter {
    public static final String TAG = "AmazonPublisherServices";
    /**
     * Must be set before init runs; prepare catches a missing one and only reports it.
     */
    public MainActivity activity;

    /**
     * Runs later on the UI thread, so requests made right after this call may still see the SDK as
     * uninitialised.
     */
    public void init(String apiKey) {
        activity.runOnUiThread(() -> {
            try {
                AdRegistration.getInstance(apiKey, activity);
                // Marks the SDK's requests as made through AdMob.
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.ADMOB));
                // Debug builds switch on the SDK's logging and testing.
                if (Application.debug) {
                    AdRegistration.enableLogging(true);
                    AdRegistration.enableTesting(true);
                }
            } catch (Throwable error) {
                Log.e(TAG, "Unable to initialize APS: " + error);
            }
        });
    }

    /**
     * Follows the current page; the attribute is removed when there is no URL so an earlier page's
     * URL is not sent.
     */
    public void prepare() {
        try {
            String current = activity.getCurrentUrl();
            if (!TextUtils.isEmpty(current)) {
                AdRegistration.addCustomAttribute("contentURL", current);
            } else {
                AdRegistration.removeCustomAttribute("contentURL");
            }
        } catch (Throwable e) {
            AndroidUtils.reportError(e);
        }
    }

    /**
     * Banner bid extras for the "slot" of the amazon config, sized as the banner request.
     */
    public void attach(AdRequest.Builder builder, AdSize size, JSONObject config) {
        // Until the SDK reports it is ready, the request goes out without Amazon extras instead of
        // failing.
        if (!AdRegistration.isInitialized()) {
            return;
        }
        prepare();
        try {
            // Example: a config {"slot": "s1"} with a 320 by 50 size gives a bid bundle for slot
            // s1 at 320 by 50; a config without "slot" throws, and the failure is only logged and
            // reported.
            builder.putAdSourceExtrasBundle(APSAdMobCustomEvent.class, DTBAdUtil.createAdMobBannerRequestBundle(config.getString("slot"), size.getWidth(), size.getHeight()));
        } catch (Throwable e) {
            Log.e(TAG, "(Admob) Failed to load Amazon banner ad: " + e);
            AndroidUtils.reportError(e);
        }
    }
}
