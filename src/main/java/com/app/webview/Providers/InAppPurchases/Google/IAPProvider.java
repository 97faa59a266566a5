/*
 * Connects Google Play Billing to the web app's purchase flow. One static BillingClient is built
 * by initialize and reconnected by _reconnect, which tracks connection state in the static flags.
 * Purchase updates from the client go through routePurchasesUpdated to the latest instance, or are
 * held until the constructor flushes them. getPrices caches SkuDetails in _products, and
 * startPurchaseFlow needs that cache, so prices must be loaded for a product before it can be
 * bought. Callbacks for launched flows are kept per SKU until completePurchase consumes the
 * purchase; _handlePurchase sends each purchase to such a callback or, if none is found, to the
 * web page as an event.
 */
package com.app.webview.Providers.InAppPurchases.Google;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.InAppPurchases.InAppPurchases;
import com.app.webview.Providers.InAppPurchases.InAppPurchasesCallback;
import com.app.webview.Providers.InAppPurchases.InAppPurchasesProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPProvider implements InAppPurchasesProvider {
    private final static String TAG = "InAppPurchases";
    /**
     * Shared by every instance and null until initialize builds it.
     */
    public static BillingClient _billingClient;
    /**
     * Set whenever the setup callback fires, whatever its response code.
     */
    public static boolean isAvailable = false;
    /**
     * Starts true, so the first initialize connects; getPrices, purchase and completePurchase
     * start a reconnect while it is true.
     */
    public static boolean _disconnected = true;
    /**
     * The most recently constructed provider, which receives every purchase update routed from the
     * static listener.
     */
    public static IAPProvider _instance;

    /**
     * Holds one update batch that arrived with no instance; a later batch overwrites an earlier
     * one.
     */
    private static BillingResult _pendingBillingResult;
    private static List<Purchase> _pendingPurchases;

    /**
     * Filled by handlePricesResult and keyed by SKU; startPurchaseFlow fails for any product not
     * in it.
     */
    private HashMap<String, SkuDetails> _products = new HashMap<>();
    /**
     * Keyed by product id; an entry is added when a flow launches with OK and removed when its SKU
     * is consumed; HashMap order is unspecified.
     */
    private HashMap<String, InAppPurchasesCallback> _activePurchaseCallbacks = new HashMap<>();
    private MainActivity _activity;

    public IAPProvider(MainActivity activity) {
        _activity = activity;
        // Set before initialize so that updates delivered during connection reach this instance.
        _instance = this;

        // Delivers purchases that arrived before this instance existed
        initialize(activity, () -> deliverPendingPurchases());
    }

    public void onResume() {

    }

    /**
     * Builds {"action": "error", "error": message}; a failure while filling it is only logged, and
     * onResponse still receives the object as far as it was built.
     */
    private static void _handleFailure(
            String errorMessage, InAppPurchasesCallback onResponse) {
        JSONObject response = new JSONObject();

        try {
            response.put("action", InAppPurchases.ACTION_ERROR);
            response.put("error", errorMessage);
        } catch (Throwable ex) {
            Log.e(InAppPurchases.TAG, "IAP handleFailure exception: " + ex);
        }

        onResponse.run(response);
    }

    private void _handlePurchase(final Purchase purchase) {
        // Pending or unknown purchase states are logged and skipped, so no event is sent for them.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "Non-purchased item: " + purchase.getOriginalJson());
            return;
        }

        InAppPurchasesCallback fallbackCallback = null;

        // Find the first purchase callback to dispatch the event to (if any)
        for (String sku : purchase.getSkus()) {
            if (_activePurchaseCallbacks.containsKey(sku)) {
                fallbackCallback = _activePurchaseCallbacks.get(sku);
                // A key that maps to null does not stop the scan, so a later SKU can still supply
                // the callback.
                if (fallbackCallback != null) break;
            }
        }

        try {
            JSONObject eventData = new JSONObject();

            // Carries the feature string that startPurchaseFlow attached as the account id.
            eventData.put("transaction", purchase.getAccountIdentifiers().getObfuscatedAccountId());
            eventData.put("transactionID", purchase.getOrderId());
            eventData.put("app", purchase.getPackageName());
            eventData.put("token", purchase.getPurchaseToken());

            JSONArray skus = new JSONArray();
            for (String sku : purchase.getSkus()) skus.put(sku);
            eventData.put("skus", skus);

            // Falls back to the raw string if it is not valid JSON
            try {
                eventData.put("raw", new JSONObject(purchase.getOriginalJson()));
            } catch (JSONException ex) {
                eventData.put("raw", purchase.getOriginalJson());
            }

            // A waiting callback receives the data without action or method; otherwise the web
            // page gets it as a purchase event on the UI thread.
            if (fallbackCallback != null) fallbackCallback.run(eventData);
            else {
                eventData.put("action", InAppPurchases.ACTION_PURCHASE);
                eventData.put("method", InAppPurchases.METHOD_GOOGLE);

                _activity.runOnUiThread(
                        () -> {
                            sendPurchaseEvent(this, eventData);
                        });
            }
        } catch (JSONException ex) {
            Log.e(TAG, "IAP _handlePurchase exception: " + ex);
            Utils.recordException(ex);
        }
    }

    public final void _onPurchasesUpdated(
            BillingResult billingResult,
            @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // Picks an arbitrary waiting callback, or none when no flow is active, in which case
        // cancel and error results are reported nowhere; the entry is not removed here.
        Map.Entry<String, InAppPurchasesCallback> firstCallback = _activePurchaseCallbacks.size() > 0
                ? _activePurchaseCallbacks.entrySet().iterator().next()
                : null;

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        _handlePurchase(purchase);
                    }
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                JSONObject response = new JSONObject();

                try {
                    response.put("action", InAppPurchases.ACTION_USER_CANCELLED);
                } catch (Throwable ex) {
                    Log.e(TAG, "IAP handleFailure exception: " + ex);
                    Utils.recordException(ex);
                }

                // Callers see cancellation as {"action": "cancel"}.
                if (firstCallback != null) firstCallback.getValue().run(response);
            break;
            // Handle any other error codes.
            default:
                // Report the error to the first waiting callback, if any
                if (firstCallback != null) {
                    // For example a code of N with debug message "m" gives "Error #N: m".
                    _handleFailure(
                            "Error #"
                                    + responseCode
                                    + ": "
                                    + billingResult.getDebugMessage(),
                            firstCallback.getValue());
                }

        }
    }

    /**
     * On disconnect it calls initialize, which sees the existing client with _disconnected set and
     * reconnects again with the same onReady; onReady runs after any setup result, success or not.
     */
    private static void _reconnect(MainActivity activity, Runnable onReady) {
        _billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                _disconnected = false;
                isAvailable = true;
                if (onReady != null) onReady.run();
            }
            @Override
            public void onBillingServiceDisconnected() {
                _disconnected = true;
                initialize(activity, onReady);
            }
        });
    }

    /**
     * Forwards to the provider's postPurchaseEvent.
     */
    public static void sendPurchaseEvent(final IAPProvider iapProvider, final JSONObject eventData) {
        iapProvider.postPurchaseEvent(eventData);

    }

    public static void onPurchaseConsumed(
            final IAPProvider provider,
            JSONObject payload,
            InAppPurchasesCallback onResponse,
            BillingResult billingResult,
            String s
    ) {
        provider.handleConsumeResult(payload, onResponse, billingResult, s);
    }

    public static void onPricesLoaded(
            final IAPProvider provider,
            final InAppPurchasesCallback onResponse,
            final BillingResult billingResult,
            final List skuDetails
    ) {
        provider.handlePricesResult(onResponse, billingResult, skuDetails);
    }

    /**
     * Target of the listener that initialize registers on the BillingClient.
     */
    public static void dispatchPurchasesUpdated(
            BillingResult billingResult,
            @Nullable List<Purchase> purchases
    ) {
        routePurchasesUpdated(billingResult, purchases);
    }

    /**
     * Passed as onReady by the constructor, so held purchases are delivered once the client is
     * connected.
     */
    public static void deliverPendingPurchases() {
        flushPendingPurchases();
    }

    public static void launchPurchase(final IAPProvider provider, final String product, final InAppPurchasesCallback onResponse, final String feature) {
        provider.startPurchaseFlow(product, onResponse, feature);
    }

    /**
     * Builds and connects the client on the first call, reconnects while disconnected, and
     * otherwise runs onReady at once, so onReady must not be null in that branch.
     */
    public static void initialize(MainActivity activity, Runnable onReady) {
        if (_billingClient == null) {
            _billingClient = BillingClient.newBuilder(activity)
                    .setListener((billingResult, purchases) ->
                            dispatchPurchasesUpdated(billingResult, purchases)
                    ).enablePendingPurchases().build();

            _reconnect(activity, onReady);
        } else if (_disconnected) _reconnect(activity, onReady);
        else {
            onReady.run();
        }
    }

    public void onDestroy() {
        try {
            // Errors from ending the connection are logged rather than thrown.
            if (_billingClient != null) _billingClient.endConnection();
        } catch (Throwable ex) {
            Log.e(TAG, "Google IAP OnDestroy exception: " + ex);
        }
    }

    public static boolean isInitialized() {
        // True once the client is built, even if it is not connected.
        return _billingClient != null;
    }

    private void postPurchaseEvent(JSONObject eventData) {
        _activity.webApp.sendWebEvent("inAppPurchase", eventData);
    }

    /**
     * On OK, drops the waiting callbacks for every SKU in the payload's "skus" array (as built by
     * _handlePurchase) and then passes null to onResponse; a parse error is logged but success is
     * still reported.
     */
    private void handleConsumeResult(JSONObject payload, InAppPurchasesCallback onResponse, BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            try {
                // Consumed SKUs no longer need their purchase callbacks
                JSONArray skus = payload.getJSONArray("skus");
                for (int i = 0; i < skus.length(); i++) {
                    String sku = (String) skus.get(i);

                    if (_activePurchaseCallbacks.containsKey(sku)) {
                        _activePurchaseCallbacks.remove(sku);
                    }
                }
            } catch (Throwable ex) {
                Log.e(TAG, "IAP completePurchase exception: " + ex);
                Utils.recordException(ex);
            }

            onResponse.run(null);
        } else
            _handleFailure(
                    "Error #" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage(),
                    onResponse);
    }

    /**
     * Reports {"currency", "prices"} with each price converted from micros, for example 1990000
     * becomes 1.99; currency comes from the last item in the list.
     */
    private void handlePricesResult(InAppPurchasesCallback onResponse, BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            _handleFailure(
                    "Error #" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage(),
                    onResponse);
        } else {
            try {
                JSONObject response = new JSONObject();
                JSONObject prices = new JSONObject();
                String currency = null;

                for (Object skuDetailsObject : skuDetailsList) {
                    SkuDetails skuDetails = (SkuDetails) skuDetailsObject;

                    prices.put(skuDetails.getSku(), skuDetails.getPriceAmountMicros() / 1000000.0);
                    currency = skuDetails.getPriceCurrencyCode();

                    // Cache products for purchase flow
                    _products.put(skuDetails.getSku(), skuDetails);
                }

                // With an empty list the currency is null, and org.json put with null removes the
                // key, so the response has no currency.
                response.put("currency", currency);
                response.put("prices", prices);

                onResponse.run(response);
            } catch (Throwable ex) {
                // If building the response fails, the error is logged and onResponse is not
                // called.
                Log.e(TAG, "IAP getPrices exception: " + ex);
            }
        }
    }

    private static void routePurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases
    ) {
        // Without an instance the batch is kept for flushPendingPurchases instead of being
        // dropped.
        if (_instance != null) {
            _instance._onPurchasesUpdated(billingResult, purchases);
            return;
        }
        _pendingBillingResult = billingResult;
        _pendingPurchases = purchases;
        Log.e(TAG, "IAP instance not created!");
    }

    /**
     * Runs only when a batch is held, and clears both fields before dispatch so the batch is
     * delivered once; it relies on _instance being set.
     */
    private static void flushPendingPurchases() {
        if (_pendingBillingResult == null || _pendingPurchases == null) return;
        BillingResult result = _pendingBillingResult;
        List<Purchase> purchases = _pendingPurchases;
        _pendingBillingResult = null;
        _pendingPurchases = null;
        _instance._onPurchasesUpdated(result, purchases);
    }

    /**
     * The feature string goes out as the account id and comes back as "transaction" in the
     * purchase data; on OK the callback is stored, replacing any earlier one for the same product.
     */
    private void startPurchaseFlow(final String product, final InAppPurchasesCallback onResponse,
                                   final String feature) {
        SkuDetails skuDetails = _products.get(product);

        if (skuDetails == null) {
            _handleFailure("No SKU found for '" + product + "'", onResponse);
            return;
        }

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(feature)
                        .build();

        // The Billing library expects this call on the UI thread, which is why purchase posts it
        // there.
        BillingResult billingResult = _billingClient.launchBillingFlow(_activity, billingFlowParams);

        int responseCode = billingResult.getResponseCode();

        if (responseCode != BillingClient.BillingResponseCode.OK)
            _handleFailure("Error #" + responseCode, onResponse);
        else _activePurchaseCallbacks.put(product, onResponse);
    }

    /**
     * Requires a "token" field; if it is missing, the error is logged and onResponse is never
     * called.
     */
    @Override
    public void completePurchase(JSONObject payload, InAppPurchasesCallback onResponse) {
        try {
            // The reconnect is asynchronous with no onReady, so the consume call is issued without
            // waiting for it.
            if (_disconnected) _reconnect(_activity, null);

            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(payload.getString("token")).build();

            _billingClient.consumeAsync(consumeParams,
                    (result, purchaseToken) ->
                            onPurchaseConsumed(this, payload, onResponse, result, purchaseToken)
            );
        } catch (JSONException ex) {
            Log.e(TAG, "IAP completePurchase exception: " + ex);
            Utils.recordException(ex);
        }
    }

    @Override
    public void getPrices(String[] itemIds, InAppPurchasesCallback onResponse) {
        if (_disconnected) _reconnect(_activity, null);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Only one-time in-app products are queried, not subscriptions.
        params.setSkusList(Arrays.asList(itemIds)).setType(BillingClient.SkuType.INAPP);

        _billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) ->
                        onPricesLoaded(this, onResponse, billingResult, skuDetailsList));
    }

    @Override
    public void purchase(String product, String feature, InAppPurchasesCallback onResponse) {
        if (_disconnected) _reconnect(_activity, null);

        _activity.runOnUiThread(
                () -> {
                    launchPurchase(this, product, onResponse, feature);
                }
        );
    }
}
