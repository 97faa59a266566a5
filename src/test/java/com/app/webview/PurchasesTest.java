/*
 * Drives in-app purchases end to end under Robolectric. Each test starts the app through AppRun
 * against a served config, posts inAppPurchase messages as the page would, and reads back the
 * inAppPurchase events the app sends to the page through the printing WebView shadow.
 * BillingClient here exposes controls (reset, loadCatalog, setStoreError, setPaid, getLastFlow)
 * that let a test script the store's prices, failures and payments. The static
 * BillingManager.billingClient is cleared before each start, so every test builds its own
 * connection. iap and lastEvent clear and scan the shared sent list, so a reply is read only after
 * the wait has given the app time to answer.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In-app purchases: the page's inAppPurchase through MainActivity.handlePurchase to BillingManager and the store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class)
public class PurchasesTest {
    AppRun run;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // The config is served for the whole class, so each start() downloads the same page URL
        // and app name.
        AppRun.serveConfig("{\"url\":\"http://localhost:1234/\",\"name\":\"Shop\"}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        // Null takes the config server down again once the class is done.
        AppRun.serveConfig(null);
    }

    @Before
    public void start() throws Exception {
        // Resets the store side before this test's catalog is loaded, so no error or payment from
        // an earlier test carries over.
        BillingClient.reset();
        unnamed.BillingManager.billingClient = null; // a fresh process: the app builds its client anew
        // Two products are in the catalog, but a purchase works only for a product whose details
        // an earlier getPrice fetched, as the purchase test shows.
        BillingClient.loadCatalog("[{\"id\":\"coins\",\"price\":1.99,\"currency\":\"EUR\"},{\"id\":\"gems\",\"price\":5,\"currency\":\"EUR\"}]");
        run = new AppRun();
        run.start();
        run.waitFor(500); // the start's own events are sent
    }

    /** Sends an inAppPurchase request and returns the inAppPurchase event that answers it (null for none). */
    JSONObject iap(String params) throws Exception {
        // Clearing first means lastEvent sees only answers to this request; an answer slower than
        // the 200 ms wait reads as null.
        AppRun.PrintingWebView.sent.clear();
        run.page("{\"event\":\"inAppPurchase\",\"params\":" + params + "}");
        run.waitFor(200);
        return lastEvent();
    }

    @Test
    public void getPriceGivesTheStorePricesOfTheListedProducts() throws Exception {
        // 'nope' is not in the catalog, so prices holds only coins, and the currency comes from
        // the products that were found.
        JSONObject reply = iap("{\"method\":\"google\",\"action\":\"getPrice\",\"products\":[\"coins\",\"nope\"]}");
        assertEquals("EUR", reply.getString("currency"));
        assertEquals("{\"coins\":1.99}", reply.getJSONObject("prices").toString());
        // After a store error, getPrice answers with action error and the text "Error #<response
        // code>: <message>". SERVICE_UNAVAILABLE's code is 2, so the text here is "Error #2:
        // down".
        BillingClient.setStoreError(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, "down");
        reply = iap("{\"method\":\"google\",\"action\":\"getPrice\",\"products\":[\"coins\"]}");
        assertEquals("error", reply.getString("action"));
        assertEquals("Error #2: down", reply.getString("error"));
    }

    @Test
    public void purchaseLaunchesTheFlowAndTheUnpaidAnswerIsACancel() throws Exception {
        // No getPrice has fetched gems's details yet, so the purchase fails with an error that
        // names the product.
        assertEquals("No product details found for 'gems'",
                iap("{\"method\":\"google\",\"action\":\"purchase\",\"product\":\"gems\",\"transaction\":\"t1\"}").getString("error"));
        // This getPrice loads coins's product details, which the next purchase uses to launch its
        // flow.
        iap("{\"method\":\"google\",\"action\":\"getPrice\",\"products\":[\"coins\"]}");
        JSONObject reply = iap("{\"method\":\"google\",\"action\":\"purchase\",\"product\":\"coins\",\"transaction\":\"t1\"}");
        assertEquals("cancel", reply.getString("action"));
        assertEquals("t1", BillingClient.getLastFlow().getObfuscatedAccountId());
        assertEquals("coins", BillingClient.getLastFlow().getProductDetailsParamsList().get(0).getProductDetails().getProductId());
    }

    @Test
    public void aPaidPurchaseAnswersItsRequestOrIsSentUnsolicitedAndCompletionConsumesIt() throws Exception {
        iap("{\"method\":\"google\",\"action\":\"getPrice\",\"products\":[\"coins\"]}");
        iap("{\"method\":\"google\",\"action\":\"purchase\",\"product\":\"coins\",\"transaction\":\"t1\"}");
        AppRun.PrintingWebView.sent.clear();
        // setPaid completes the pending flow, and the app answers the t1 request that is still
        // waiting.
        Purchase paid = BillingClient.setPaid("coins", "t1");
        run.waitFor(200);
        JSONObject reply = lastEvent();
        assertEquals("t1", reply.getString("transaction"));
        assertEquals("purchase", reply.getString("action"));
        // transactionID carries the order id, token the purchase token, productIDs the purchase's
        // products, and raw the purchase's own JSON.
        assertEquals(paid.getOrderId(), reply.getString("transactionID"));
        assertEquals(paid.getPurchaseToken(), reply.getString("token"));
        assertEquals("[\"coins\"]", reply.getJSONArray("productIDs").toString());
        assertEquals(paid.getOrderId(), reply.getJSONObject("raw").getString("orderId"));

        AppRun.PrintingWebView.sent.clear();
        // No request is waiting for gems with t9, yet the app still sends a purchase event, marked
        // with method google.
        Purchase unsolicited = BillingClient.setPaid("gems", "t9");
        run.waitFor(200);
        reply = lastEvent();
        assertEquals("purchase", reply.getString("action"));
        assertEquals("google", reply.getString("method"));
        assertEquals(unsolicited.getPurchaseToken(), reply.getString("token"));

        // purchaseCompleted consumes the purchase by its token, and a successful consume echoes
        // the request back as its reply.
        String completed = "{\"method\":\"google\",\"action\":\"purchaseCompleted\",\"token\":\"" + paid.getPurchaseToken() + "\",\"productIDs\":[\"coins\"]}";
        assertEquals(new JSONObject(completed).toString(), iap(completed).toString());
        // A second consume of the same token fails because the item is no longer owned, which the
        // app reports as error code 8.
        assertEquals("Error #8: Item is not owned by the user.", iap(completed).getString("error"));
    }

    @Test
    public void otherMethodsOrNoActionSendNothingAndOnDestroyEndsTheConnection() throws Exception {
        // Only method google is handled; any other method gets no reply at all.
        assertNull(iap("{\"method\":\"huawei\",\"action\":\"getPrice\",\"products\":[\"coins\"]}"));
        // A request without an action also gets no reply.
        assertNull(iap("{\"method\":\"google\",\"products\":[\"coins\"]}"));
        assertTrue(unnamed.BillingManager.billingClient.isReady());
        // Destroying the activity ends the billing connection, so the shared client no longer
        // reports ready.
        run.lifecycle("pause stop destroy");
        assertFalse(unnamed.BillingManager.billingClient.isReady());
    }

    /** The last inAppPurchase event sent to the page, or null. */
    static JSONObject lastEvent() throws Exception {
        // Scans every sent event and keeps the last inAppPurchase one; events with other names are
        // skipped.
        JSONObject last = null;
        for (JSONArray event : AppRun.PrintingWebView.sent) {
            if (event.getString(0).equals("inAppPurchase")) last = new JSONObject(event.getString(1));
        }
        return last;
    }
}
