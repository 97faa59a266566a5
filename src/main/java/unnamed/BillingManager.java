/*
 * Wraps the Play Billing client for a MainActivity. The constructor registers itself as the static
 * instance and connects. Purchase results arrive in onPurchasesUpdated and are turned into JSON.
 * Each purchase goes to the callback registered for one of its products, or is posted to the UI
 * thread when none matches. Cancellations and errors go to the first registered callback.
 * completePurchase consumes a purchase token and queryProducts requests in-app product details,
 * each handing its result to a callback object.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.app.webview.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ResultOfMethodCallIgnored", "RedundantSuppression", "unchecked"})
public final class BillingManager {
    public final MainActivity activity;
    public static BillingManager instance;
    // Shared by every instance; created by the first connect call and not reset anywhere here.
    public static BillingClient billingClient = null;
    public static boolean isReady = false;
    // While true, connect, completePurchase and queryProducts each start a new connection before
    // using the client.
    public static boolean connectBeforeUse = true;
    public static List pendingPurchases;
    public static BillingResult lastBillingResult;

    public BillingManager(MainActivity mainActivity) {
        activity = mainActivity;
        instance = this;

        connect(mainActivity, new DeferredTask(7));
    }
    // Sends {"action":"error","error":error} to the delegate; if filling the object throws, the
    // partly filled object is still sent.
    public static void sendError(String error, PurchaseResultCallback delegate) {
        JSONObject result = new JSONObject();
        try {
            result.put("action", "error");
            result.put("error", error);
        } catch (Throwable e) {
            Log.e("InAppPurchases", "IAP handleFailure exception: " + e);
        }
        delegate.send(result);
    }
    // nextStep may be null, as completePurchase and queryProducts pass; it is handed unchanged to
    // BillingStateListener.
    public static void startConnection(MainActivity mainActivity, Runnable nextStep) {
        billingClient.startConnection(new BillingStateListener(mainActivity, nextStep));
    }
    public final HashMap productDetails = new HashMap();
    // Maps a product ID to the PurchaseResultCallback waiting for it; onPurchasesUpdated reads
    // entries but never removes them.
    public final HashMap productListeners = new HashMap();
    // The first call builds the client with one-time pending purchases enabled and connects. Later
    // calls reconnect while connectBeforeUse is true, and otherwise run nextStep at once on the
    // calling thread.
    public static void connect(MainActivity activity, Runnable nextStep) {
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(activity)
                    .setListener(new PurchasesListener(12))
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
            startConnection(activity, nextStep);
        } else if (connectBeforeUse) {
            startConnection(activity, nextStep);
        } else {
            nextStep.run();
        }
    }
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        Map.Entry firstListener = null;
        HashMap listeners = productListeners;

        // Cancel and error results go to whichever entry the HashMap iterator yields first, which
        // is not a chosen order when several callbacks are registered.
        if (listeners.size() > 0) {
            firstListener = (Map.Entry) listeners.entrySet().iterator().next();
        }

        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Object object : purchases) {
                        Purchase purchase = (Purchase) object;
                        // Pending or other non-purchased states are logged and skipped, so no
                        // callback hears about them.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            Log.d("InAppPurchases", "Non-purchased item: " + purchase.getOriginalJson());
                            continue;
                        }

                        String[] products = purchase.getProducts().toArray(new String[0]);
                        PurchaseResultCallback productListener = null;
                        // The first product, in the purchase's product order, that has a
                        // registered callback wins; for products [a, b] with callbacks for both,
                        // a's callback is used.
                        for (String key : products) {
                            if (listeners.containsKey(key) && productListener == null) {
                                productListener = (PurchaseResultCallback) listeners.get(key);
                            }
                        }

                        try {
                            JSONObject purchaseJson = new JSONObject();
                            String transaction = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                            purchaseJson.put("transaction", transaction);
                            purchaseJson.put("transactionID", purchase.getOrderId());
                            purchaseJson.put("app", purchase.getPackageName());
                            purchaseJson.put("token", purchase.getPurchaseToken());
                            JSONArray productIDs = new JSONArray();
                            for (String product : products) {
                                productIDs.put(product);
                            }
                            purchaseJson.put("productIDs", productIDs);
                            // "raw" holds the parsed original JSON, or the plain string if it does
                            // not parse as an object.
                            try {
                                purchaseJson.put("raw", new JSONObject(purchase.getOriginalJson()));
                            } catch (JSONException e) {
                                purchaseJson.put("raw", purchase.getOriginalJson());
                            }
                            // A matching callback gets the JSON without action or method keys.
                            // Otherwise the JSON is tagged as a google purchase and handed to a
                            // UiThreadTask run on the UI thread.
                            if (productListener != null) {
                                productListener.send(purchaseJson);
                            } else {
                                purchaseJson.put("action", "purchase");
                                purchaseJson.put("method", "google");

                                activity.runOnUiThread(new UiThreadTask(19, this, purchaseJson));
                            }
                        } catch (JSONException e) {
                            Log.e("InAppPurchases", "IAP _handlePurchase exception: " + e);
                            AndroidUtils.reportError(e);
                        }
                    }
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                JSONObject cancelJson = new JSONObject();
                try {
                    cancelJson.put("action", "cancel");
                } catch (Throwable e) {
                    Log.e("InAppPurchases", "IAP handleFailure exception: " + e);
                    AndroidUtils.reportError(e);
                }
                // With no registered callback, the cancellation is dropped silently.
                if (firstListener != null) {
                    ((PurchaseResultCallback) firstListener.getValue()).send(cancelJson);
                }
                break;

            default:
                if (firstListener != null) {
                    // For example, response code 3 with debug message "x" is sent as "Error #3:
                    // x".
                    sendError("Error #" + result.getResponseCode() + ": " + result.getDebugMessage(), (PurchaseResultCallback) firstListener.getValue());
                }
                break;
        }
    }
    // A missing "token" key throws JSONException, which is logged and reported; the delegate is
    // then never called. The consume call follows the reconnect without waiting for it to finish.
    public final void completePurchase(JSONObject arguments, PurchaseResultCallback delegate) {
        try {
            if (connectBeforeUse) {
                startConnection(activity, null);
            }
            String token = arguments.getString("token");
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(token)
                            .build();
            billingClient.consumeAsync(consumeParams,
                    new ConsumeCallback(this, arguments, delegate, 7)
            );
        } catch (JSONException e) {
            Log.e("InAppPurchases", "IAP completePurchase exception: " + e);
            AndroidUtils.reportError(e);
        }
    }
    // Each ID becomes one INAPP product entry in the query; an empty array yields an empty product
    // list. Results go to a ProductDetailsCallback holding the delegate.
    public final void queryProducts(String[] productIDs, PurchaseResultCallback delegate) {
        if (connectBeforeUse) {
            startConnection(activity, null);
        }

        ArrayList productsList = new ArrayList();
        for (String productId : productIDs) {
            productsList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productsList)
                        .build();

        billingClient.queryProductDetailsAsync(params,
                new ProductDetailsCallback(17, this, delegate));
    }
}
