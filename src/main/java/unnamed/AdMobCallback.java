/*
 * The same class serves as SDK listener and as UI runnable; the listener posts a new instance with
 * the next step, so the flag and queue are only touched on the UI thread.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Step 0 is the SDK's init listener: it hops to the UI thread as step 1, which marks the bridge
 * initialised and replays the events queued meanwhile, in arrival order.
 */
public final class AdMobCallback implements OnAdapterInitializationCompleteListener, Runnable {
    public final AdMobBridge bridge;
    public final int step;

    public AdMobCallback(AdMobBridge bridge, int step) {
        this.bridge = bridge;
        this.step = step;
    }

    /**
     * Casts bridge.activity to MainActivity, so the bridge must hold one when the SDK calls back.
     */
    @Override
    public void onAdapterInitializationComplete(InitializationStatus status) {
        ((MainActivity) bridge.activity).runOnUiThread(new AdMobCallback(bridge, step + 1));
    }

    @Override
    public void run() {
        // Set before the replay so the flag is already true while the queued events are handled.
        bridge.initialized = Boolean.TRUE;
        ArrayList queue = (ArrayList) bridge.queue;
        if (queue == null) {
            return;
        }
        // The queue is copied and cleared first, so the loop never walks a list that handleEvent
        // might change.
        ArrayList pending = new ArrayList(queue);
        queue.clear();
        for (Object event : pending) {
            bridge.handleEvent((JSONObject) event);
        }
    }
}
