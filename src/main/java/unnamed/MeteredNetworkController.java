/*
 * Decides whether work whose spec asks for networkType 5 must wait, based on the tracked
 * NetworkState.
 */
package unnamed;

import android.os.Build;

public final class MeteredNetworkController extends ConstraintController {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public MeteredNetworkController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.networkType == 5;
    }

    @Override
    public final boolean isConstrained(Object obj) {
        NetworkState value = (NetworkState) obj;
        // Below API 26 meteredness is ignored, and only a disconnected network blocks the work.
        if (Build.VERSION.SDK_INT < 26) {
            Logger logger = Logger.get();
            logger.log(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.", new Throwable[0]);
            return !value.isConnected;
        }
        // From API 26 the work is unconstrained only on a network that is both connected and
        // metered. For example, connected but unmetered gives true, so the work stays constrained.
        return (value.isConnected && value.isMetered) ? false : true;
    }
}
