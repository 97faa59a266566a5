/*
 * Routes purchase updates from the billing client to BillingManager.instance when it exists.
 * Otherwise it parks them in BillingManager's static fields for later delivery.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The shared billing client's purchase listener. Updates go to the newest BillingManager; before
 * one exists only the latest update is kept, for DeferredTask to deliver.
 */
public final class PurchasesListener implements PurchasesUpdatedListener {
    /** The task code its caller gives (BillingManager: 12). */
    public final int code;

    public PurchasesListener(int code) {
        this.code = code;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        BillingManager manager = BillingManager.instance;
        if (manager != null) {
            manager.onPurchasesUpdated(billingResult, purchases);
            return;
        }
        // Each parked update overwrites the previous one, so two updates that arrive before a
        // manager exists leave only the second.
        BillingManager.lastBillingResult = billingResult;
        BillingManager.pendingPurchases = purchases;
        Log.e("InAppPurchases", "IAP instance not created!");
    }
}
