/*
 * The flags are static fields of BillingManager, so every listener instance updates the same
 * shared state. On a lost connection the listener hands its same nextStep to
 * BillingManager.connect, so a step waiting on the connection is passed along to the new attempt.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.app.webview.MainActivity;

/**
 * Connection listener of the shared billing client. A finished setup marks the client connected
 * and ready whatever its result code, then runs nextStep (when there is one); a lost connection
 * marks it to reconnect and connects again with the same next step.
 */
public final class BillingStateListener implements BillingClientStateListener {
    public final MainActivity activity;
    public final Runnable nextStep;

    public BillingStateListener(MainActivity activity, Runnable nextStep) {
        this.activity = activity;
        this.nextStep = nextStep;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Both flags are set before nextStep runs, so the step sees the client as connected and
        // ready.
        BillingManager.connectBeforeUse = false;
        BillingManager.isReady = true;
        if (nextStep != null) nextStep.run();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Set before connect, so anything checking it meanwhile knows the client needs connecting
        // again.
        BillingManager.connectBeforeUse = true;
        BillingManager.connect(activity, nextStep);
    }
}
