/*
 * Mode 0 does not send: it posts a new mode 1 instance with the same collector and JSON, so the
 * send itself always happens in the mode 1 branch.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Sends the app info payload to the page as the "appInfo" event. Mode 0 runs as the bridge's
 * first-message listener and hands the send to the UI thread; mode 1 sends on the current thread.
 */
public final class InfoSender implements Runnable {
    public final ActivityInfoCollector collector;
    public final JSONObject json;
    public final int mode;

    public InfoSender(ActivityInfoCollector collector, JSONObject json, int mode) {
        this.collector = collector;
        this.json = json;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0 sends at once, so mode 1 must already be running on the UI thread.
        if (mode == 0) {
            collector.activity.runOnUiThread(new InfoSender(collector, json, 1));
        } else {
            collector.activity.jsBridge.sendWebEvent("appInfo", json);
        }
    }
}
