/*
 * Holds the action and method strings used in purchase responses and events, and posts purchase
 * events to the web page through the activity's jsBridge.
 */
package com.app.webview.Providers.InAppPurchases;

import com.app.webview.MainActivity;

import org.json.JSONObject;

import unnamed.BillingManager;
import unnamed.WebAppInterface;

public class InAppPurchases {
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_GET_PRICE = "getPrice";
    public static final String ACTION_PURCHASE = "purchase";
    public static final String ACTION_PURCHASE_COMPLETED = "purchaseCompleted";
    public static final String ACTION_USER_CANCELLED = "cancel";

    public static final String METHOD_HUAWEI = "huawei";
    public static final String METHOD_GOOGLE = "google";

    public static final String TAG = "InAppPurchases";
    public MainActivity activity;
    public BillingManager googleBilling;

    public InAppPurchases(MainActivity activity) {
        this.activity = activity;
    }

    /** Used by MainActivity.handlePurchase, which sets the activity itself; both arguments are ignored. */
    public InAppPurchases(int kind, boolean flag) {
    }

    /**
     * Requires activity to be set, which the (int, boolean) constructor does not do.
     */
    public void postWebEvent(JSONObject data) {
        activity.jsBridge.sendWebEvent(WebAppInterface.IN_APP_PURCHASE, data);
    }
}
