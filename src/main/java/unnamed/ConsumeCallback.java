/*
 * Created by BillingManager for one consume call and tied to the page request behind it; the
 * manager's productListeners map is the shared state it changes. Only an OK response code counts
 * as success. Any other code sends an error through BillingManager.sendError and leaves
 * productListeners untouched.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of consuming a purchase (purchaseCompleted). On success the request's products no longer
 * wait for purchases and the request is echoed back; otherwise the page gets "Error #code: message".
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    public final BillingManager manager;
    public final JSONObject request;
    public final PurchaseResultCallback callback;
    /** The task code its caller gives (BillingManager: 7). */
    public final int code;

    public ConsumeCallback(BillingManager manager, JSONObject request, PurchaseResultCallback callback, int code) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BillingManager.sendError("Error #" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage(), callback);
            return;
        }
        try {
            // Each product ID listed in the request is removed from productListeners, so none of
            // them waits for purchase updates any more.
            JSONArray productIDs = request.getJSONArray("productIDs");
            for (int i = 0; i < productIDs.length(); i++) {
                manager.productListeners.remove(productIDs.getString(i));
            }
        } catch (Throwable ex) {
            Log.e("InAppPurchases", "IAP completePurchase exception: " + ex);
            AndroidUtils.reportError(ex);
        }
        // A null reply echoes the request.
        callback.send(null);
    }
}
