/*
 * Callback receiving a JSON response, or null after a successful consume.
 */
package com.app.webview.Providers.InAppPurchases;

import org.json.JSONObject;

public interface InAppPurchasesCallback {
    void run(JSONObject response);
}
