/*
 * Each instance carries a finished JSON payload and a code; run does no work of its own and only
 * routes the payload to the bridge or a manager.
 */
package unnamed;

import com.app.webview.MainActivity;

import org.json.JSONObject;

/**
 * Runs on the UI thread. Code 0: "clipboard" event with a read result. 1: Ad Manager request
 * (activity.adManager). 2: AdMob request (activity.adMobManager). 3 and 4: "storage" event with
 * a get or list result.
 */
public final class ClipboardResultTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject json;
    public final int code;

    public ClipboardResultTask(MainActivity activity, JSONObject json, int code) {
        this.activity = activity;
        this.json = json;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                activity.jsBridge.sendWebEvent("clipboard", json);
                break;
            case 1:
                activity.adManager.handle(json);
                break;
            case 2:
                activity.adMobManager.handleEvent(json);
                break;
            // Every code other than 0, 1 and 2 lands here, so 3 and 4 share this branch and any
            // unknown code also sends a "storage" event.
            default:
                activity.jsBridge.sendWebEvent("storage", json);
                break;
        }
    }
}
