// Stand-in for Play Billing's com.android.billingclient.api.BillingClient: a plain local store that answers
// unpaid. Its product catalog (product id, price, currency) comes from the run: a JSON array file named by the
// system property "billing.catalog" (e.g. [{"id":"coins_100","price":1.99,"currency":"EUR"}]) or loadCatalog().
// No purchase succeeds by itself: a launched billing flow answers USER_CANCELED (or the store error a test set);
// only a test's own call to setPaid() delivers a paid purchase. Callbacks run on the main looper, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static final String CATALOG_PROPERTY = "billing.catalog";

    private static Map<String, ProductDetails> catalog;
    private static BillingResult storeError;
    private static BillingClient current;
    private static BillingFlowParams lastFlow;
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int orderCount;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        current = this;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always finishes OK here, even while setStoreError holds an error; Play's service
        // can answer setup itself with an error code.
        mainHandler.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            BillingResult problem = problem();
            if (problem != null) {
                responseListener.onProductDetailsResponse(problem, new ArrayList<>());
                return;
            }
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = catalog().get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
        });
    }

    /** Opens no payment screen: the flow is recorded, and the update that follows is unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }
        lastFlow = params;
        BillingResult answer = storeError != null ? storeError : new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        mainHandler.post(() -> listener.onPurchasesUpdated(answer, null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        mainHandler.post(() -> {
            BillingResult problem = problem();
            if (problem != null) {
                responseListener.onConsumeResponse(problem, params.getPurchaseToken());
            } else if (owned.remove(params.getPurchaseToken()) != null) {
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
            } else {
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user."), params.getPurchaseToken());
            }
        });
    }

    private BillingResult problem() {
        if (storeError != null) return storeError;
        if (!connected) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        return null;
    }

    // ---- What a run or a test gives the stand-in store ----

    /** The catalog, read once from the file named by the system property; empty without one. */
    private static synchronized Map<String, ProductDetails> catalog() {
        if (catalog == null) {
            catalog = new LinkedHashMap<>();
            String path = System.getProperty(CATALOG_PROPERTY);
            if (path != null && !path.isEmpty()) {
                try {
                    loadCatalog(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Cannot read billing catalog " + path, e);
                }
            }
        }
        return catalog;
    }

    /** Adds the products of a JSON array of {"id", "price", "currency"} to the catalog. */
    public static synchronized void loadCatalog(String json) throws JSONException {
        if (catalog == null) catalog = new LinkedHashMap<>();
        JSONArray products = new JSONArray(json);
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            String id = product.optString("id", product.optString("productId"));
            // Every product is made INAPP, unlike Play, which also offers subscriptions. The price
            // is kept in micros, so 1.99 becomes Math.round(1990000.0) = 1990000.
            catalog.put(id, new ProductDetails(id, ProductType.INAPP,
                    Math.round(product.getDouble("price") * 1000000.0), product.getString("currency")));
        }
    }

    /** Makes every store call answer this code and message; code OK clears it. */
    public static void setStoreError(int responseCode, String debugMessage) {
        storeError = responseCode == BillingResponseCode.OK ? null : new BillingResult(responseCode, debugMessage);
    }

    /** The flow the app launched last, or null. */
    public static BillingFlowParams getLastFlow() {
        return lastFlow;
    }

    /** A test's own call: the user paid for productId; the purchase goes to the newest client's listener. */
    public static Purchase setPaid(String productId, String obfuscatedAccountId) throws JSONException {
        BillingClient client = current;
        if (client == null) {
            throw new IllegalStateException("No BillingClient was built");
        }
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.0000-0000-0000-" + String.format("%05d", ++orderCount));
        json.put("packageName", client.context.getPackageName());
        json.put("productIds", new JSONArray(Collections.singletonList(productId)));
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", UUID.randomUUID().toString());
        json.put("quantity", 1);
        json.put("acknowledged", false);
        if (obfuscatedAccountId != null) json.put("obfuscatedAccountId", obfuscatedAccountId);
        // The purchase carries an empty signature, unlike Play's purchases, which come signed by
        // the store.
        Purchase purchase = new Purchase(json.toString(), "");
        owned.put(purchase.getPurchaseToken(), purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        client.mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        return purchase;
    }

    /** Forgets catalog, error, flow and purchases (between tests). */
    public static synchronized void reset() {
        catalog = null;
        storeError = null;
        current = null;
        lastFlow = null;
        owned.clear();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Only five of Play's response codes exist here, with Play's values; others, such as
     * ITEM_ALREADY_OWNED, are missing.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /**
     * Only INAPP is defined; Play also defines SUBS.
     */
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
