package com.app.webview.Providers.InAppPurchases;

import org.json.JSONObject;

/**
 * Results arrive through onResponse, not return values. A response whose action is "error" carries
 * a failure message.
 */
public interface InAppPurchasesProvider {
    // Returns the item prices and their currency
    void getPrices(String[] itemIds, InAppPurchasesCallback onResponse);
    // Initiates the payment process
    // product is product identifier
    // transaction is the transaction identifier of the request
    void purchase(String product, String transaction, InAppPurchasesCallback onResponse);
    // Consumes the purchase
    void completePurchase(JSONObject data, InAppPurchasesCallback onResponse);
}
