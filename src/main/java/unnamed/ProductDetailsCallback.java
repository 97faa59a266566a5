/*
 * Handles the answer to a product-details query. A failed response goes to
 * BillingManager.sendError through the same callback. A successful one is walked product by
 * product: each one-time offer's price and currency are read, the details are cached on the
 * manager, and the collected reply is sent once, after the loop.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Answers getPrice with {"currency", "prices": {productId: amount}}; amounts are in currency units
 * (1990000 micros give 1.99) and the currency is the last product's. Each product's details are kept
 * in the manager's productDetails for the purchase flow. A store error answers
 * "Error #code: message".
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    /** The task code its caller gives (BillingManager: 17). */
    public final int code;
    public final BillingManager manager;
    public final PurchaseResultCallback callback;

    public ProductDetailsCallback(int code, BillingManager manager, PurchaseResultCallback callback) {
        this.code = code;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BillingManager.sendError("Error #" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage(), callback);
            return;
        }
        try {
            JSONObject response = new JSONObject();
            JSONObject prices = new JSONObject();
            // Stays null for an empty product list; with org.json, putting a null value leaves
            // "currency" out of the reply altogether.
            String currency = null;
            for (ProductDetails details : productDetailsList) {
                ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                // Dividing by 1000000.0 gives a double, so 2500000 micros become 2.5 rather than a
                // truncated 2.
                prices.put(details.getProductId(), offer.getPriceAmountMicros() / 1000000.0);
                currency = offer.getPriceCurrencyCode();
                // Cached before the reply goes out, so a purchase started in answer to the reply
                // can already find these details.
                manager.productDetails.put(details.getProductId(), details);
            }
            response.put("currency", currency);
            response.put("prices", prices);
            callback.send(response);
        } catch (Throwable ex) {
            Log.e("InAppPurchases", "IAP getPrices exception: " + ex);
        }
    }
}
