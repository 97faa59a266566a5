// Moved out of the build from src/main/java/com/app/webview/Providers/InAppPurchases/InAppPurchases.java:
// the older request router over IAPProvider (SkuDetails API), superseded by MainActivity.handlePurchase,
// PurchaseResultCallback and BillingManager (fields _activity/_googleProvider became activity/googleBilling).
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.Providers.InAppPurchases.Google.IAPProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

    /**
     * Routes one web request in three steps: it picks a provider from "method", builds a reply
     * callback bound to this request, then dispatches on "action". Replies reach the page only
     * through that callback.
     */
    public void handle(final JSONObject data) {
        try {
            // optString gives "" for a missing key, which matches neither name and so ends in the
            // unrecognized-provider exception below.
            String method = data.optString("method");

            InAppPurchasesProvider provider;

            // "huawei" is rejected just like an unknown method; only "google" yields a provider.
            if (TextUtils.equals(method, METHOD_HUAWEI)) {
                throw new Exception(
                        "Unrecognized IAP provider: " + method);
            } else if (TextUtils.equals(method, METHOD_GOOGLE)) {
                // Created once and reused, so purchase callbacks registered by earlier requests
                // stay reachable.
                if (_googleProvider == null) {
                    _googleProvider = new IAPProvider(_activity);
                }
                provider = _googleProvider;
            } else provider = null;

            // This check is the only exit for missing and unknown methods, since the final else
            // leaves provider null.
            if (provider == null)
                throw new Exception("Unrecognized IAP provider: " + method);

            // The callback captures the request data so the response is
            // merged with the request it belongs to
            InAppPurchasesCallback onResponse =
                    (JSONObject response) -> {
                        // Exceptions here are caught inside the callback itself, so a failed merge
                        // or post never reaches the outer catch of handle.
                        try {
                            // A null response echoes the request back unchanged; otherwise the
                            // provider's reply is merged into the request data.
                            final JSONObject eventData =
                                    response == null
                                            ? data
                                            : Utils.combineJSON(data, response);

                            // Providers may call back on a billing thread, so the web event is
                            // always posted from the UI thread.
                            _activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            postWebEvent(eventData);
                                        }
                                    });
                        } catch (Throwable ex) {
                            Log.e(TAG, "IAP onResponse exception: " + ex);
                            // setCustomKey keeps one value per key, so each failure replaces the
                            // request data recorded by the previous one.
                            FirebaseCrashlytics.getInstance()
                                    .setCustomKey("IAP", data.toString());
                        }
                    };

            // A missing "action" throws here, so the request is only logged and no event is sent.
            String action = data.getString("action");

            // Actions are compared exactly; any other value is only logged and the page gets no
            // reply.
            if (TextUtils.equals(action, ACTION_GET_PRICE)) {
                // getJSONArray throws when "products" is missing or not an array, so the request
                // ends in the outer catch before the provider is called.
                provider.getPrices(
                        Utils.jsonArrayToStringArray(data.getJSONArray("products")),
                        onResponse);
            } else if (TextUtils.equals(action, ACTION_PURCHASE)) {
                // Both "product" and "transaction" are required; a missing one throws before
                // purchase runs.
                provider.purchase(
                        data.getString("product"), data.getString("transaction"), onResponse);
            } else if (TextUtils.equals(action, ACTION_PURCHASE_COMPLETED)) {
                provider.completePurchase(data, onResponse);
            } else Log.e(TAG, "Unrecognized InAppPurchase action: " + action);

        } catch (Throwable ex) {
            // Failures are only logged and recorded with the request attached; the web page gets
            // no reply.
            Log.e(TAG, "IAP handle exception: " + ex);
            FirebaseCrashlytics.getInstance().setCustomKey("IAP", data.toString());
        }
    }

    /**
     * Only the Google provider holds a connection; there is nothing to release if it was never
     * created.
     */
    public void onDestroy() {
        if (_googleProvider != null) {
            _googleProvider.onDestroy();
        }
    }

    public void onResume() {
        // Nothing is resumed until a "google" request has created the provider.
        if (_googleProvider != null) {
            _googleProvider.onResume();
        }
    }
