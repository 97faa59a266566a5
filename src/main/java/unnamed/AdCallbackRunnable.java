/*
 * Runnable that reports an ad's end state to the holder's bridge. Kind 0 clears the bridge's
 * active ad, turns MainActivity.keepTimers off and sends a "closed" event with the message. Any
 * other kind clears the active ad, sends "showed", then turns keepTimers on.
 */
package unnamed;

import com.app.webview.MainActivity;

import org.json.JSONObject;

public final class AdCallbackRunnable implements Runnable {
    public final AdHolder holder;
    public final JSONObject msg;

    /**
     * Selects the branch in run: 0 for the closed event, any other value for the showed event.
     */
    public final int kind;

    public AdCallbackRunnable(AdHolder holder, JSONObject msg, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.msg = msg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AdHolder holder = this.holder;
                JSONObject message = this.msg;
                holder.bridge.activeAd = null;
                MainActivity.keepTimers = Boolean.FALSE;
                holder.bridge.sendEvent("closed", message);
                break;
            } default: {
                AdHolder holder = this.holder;
                JSONObject message = this.msg;
                holder.bridge.activeAd = null;
                holder.bridge.sendEvent("showed", message);
                MainActivity.keepTimers = Boolean.TRUE;
                break;
            }
        }
    }
}
