/*
 * Wraps one page request for the billing code. send either echoes the request or merges a reply
 * into it, then posts the result to the WebView through the holder.
 */
package unnamed;

import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.Providers.InAppPurchases.InAppPurchases;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * Answers one inAppPurchase request: the reply is merged into the request data (a null reply echoes
 * the request unchanged) and sent as an "inAppPurchase" web event from the UI thread, since billing
 * replies may arrive on another thread.
 */
public final class PurchaseResultCallback {
    public final InAppPurchases holder;
    public final JSONObject params;

    public PurchaseResultCallback(InAppPurchases holder, JSONObject params) {
        this.holder = holder;
        this.params = params;
    }

    public void send(JSONObject response) {
        try {
            // mergeJson gets the request first and the reply second; a null reply sends the
            // request object itself.
            final JSONObject eventData = response == null ? params : AndroidUtils.mergeJson(params, response);
            final MainActivity activity = holder.activity;
            // The lambda captures the final eventData, so the UI thread sends exactly what was
            // built here.
            activity.runOnUiThread(() -> holder.postWebEvent(eventData));
        } catch (Throwable ex) {
            // On failure the request text is stored in Crashlytics under the custom key IAP, so a
            // crash report shows which request was being answered.
            Log.e(InAppPurchases.TAG, "IAP onResponse exception: " + ex);
            FirebaseCrashlytics.getInstance().setCustomKey("IAP", params.toString());
        }
    }
}
