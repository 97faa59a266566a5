/*
 * Static helpers the AdMob code uses to enrich replies and to build requests from page messages.
 * withAdInfo writes into a copy when the message can be copied, and applyRequestOptions only reads
 * the message and writes into the builder.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the AdMob messages: response details added to a reply, and the request options
 * (targeting, network extras, content URL) of a message applied to a request builder.
 */
public final class AdJsonHelper {
    private AdJsonHelper() {
    }

    /**
     * Returns a copy of the message with the response details of the ad (or of the given response
     * info when no ad is given). Each field is put separately, so a missing one leaves the others.
     */
    public static JSONObject withAdInfo(JSONObject message, Ad ad, ResponseInfo info) {
        JSONObject json = message;
        try {
            // Copying through toString leaves the caller's message untouched; if the copy fails,
            // the fields are written into the original instead.
            json = new JSONObject(message.toString());
        } catch (Throwable ignored) {
        }
        // An ad's own response info comes before the separate one; with neither, the copy is
        // returned with no added fields.
        ResponseInfo responseInfo = ad != null ? ad.getResponseInfo() : info;
        if (responseInfo == null) {
            return json;
        }
        try {
            json.put("responseId", responseInfo.getResponseId());
            json.put("mediation", responseInfo.getMediationAdapterClassName());
            // A throw here keeps the two puts before it and skips only this field.
            json.put("source", responseInfo.getLoadedAdSourceResponseInfo().getName());
        } catch (Throwable ignored) {
        }
        try {
            String raw = responseInfo.toString();
            try {
                // The response description is stored as an object when it parses as JSON, else as
                // the raw string.
                json.put("response", new JSONObject(raw));
            } catch (JSONException e) {
                json.put("response", raw);
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    /**
     * Targeting values pass through optString, so numbers and booleans are sent as strings.
     */
    public static void applyRequestOptions(AdRequest.Builder builder, JSONObject message, String currentUrl) {
        JSONObject targeting = message.optJSONObject("targeting");
        if (targeting != null) {
            Iterator<String> keys = targeting.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Example: {"age": 30} is sent as key "age" with value "30".
                builder.putCustomTargeting(key, targeting.optString(key));
            }
        }
        JSONObject networkExtras = message.optJSONObject("networkExtras");
        if (networkExtras == null) {
            // "networkExtras" comes first; "admobNetworkExtras" is read only when the first is
            // absent or not an object.
            networkExtras = message.optJSONObject("admobNetworkExtras");
        }
        if (networkExtras != null) {
            builder.setGoogleExtrasBundle(AndroidUtils.jsonToBundle(networkExtras));
        }
        // A null or empty page URL leaves the builder's content URL unset.
        if (!TextUtils.isEmpty(currentUrl)) {
            builder.setContentUrl(currentUrl);
        }
    }
}
