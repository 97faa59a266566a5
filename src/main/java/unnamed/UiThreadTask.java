/*
 * Runnable that holds one prepared event payload. When run, it sends the payload through the
 * manager's activity bridge as an in-app purchase event, with no change to the data.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Sends a purchase that no request waits for to the page as an "inAppPurchase" event; posted on
 * the UI thread by BillingManager.
 */
public final class UiThreadTask implements Runnable {
    /** The task code its caller gives (BillingManager: 19). */
    public final int code;
    public final BillingManager manager;
    public final JSONObject eventData;

    public UiThreadTask(int code, BillingManager manager, JSONObject eventData) {
        this.code = code;
        this.manager = manager;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        manager.activity.jsBridge.sendWebEvent(WebAppInterface.IN_APP_PURCHASE, eventData);
    }
}
