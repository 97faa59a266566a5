/*
 * Reads and clears the two static BillingManager fields holding the early update, then hands them
 * to BillingManager.instance.onPurchasesUpdated.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Runs once the billing connection of a new BillingManager is set up: delivers the purchase update
 * that arrived before any manager existed. Both parts must be set, so an early update with no
 * purchase list is not replayed.
 */
public final class DeferredTask implements Runnable {
    /** The task code its caller gives (BillingManager: 7). */
    public final int code;

    public DeferredTask(int code) {
        this.code = code;
    }

    @Override
    public void run() {
        if (BillingManager.lastBillingResult == null || BillingManager.pendingPurchases == null) return;
        BillingResult result = BillingManager.lastBillingResult;
        List purchases = BillingManager.pendingPurchases;
        // Both fields are cleared before delivery, so the update is replayed at most once, even if
        // onPurchasesUpdated throws or the task runs again.
        BillingManager.lastBillingResult = null;
        BillingManager.pendingPurchases = null;
        // Relies on BillingManager.instance being set by the time this task runs.
        BillingManager.instance.onPurchasesUpdated(result, purchases);
    }
}
