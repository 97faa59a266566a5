/*
 * Install-referrer listener. When setup finishes, it copies the referrer string into the
 * ActivityInfoCollector on success and only logs any other response code. It then always ends the
 * client connection. An error in either step goes to AndroidUtils.reportError without stopping the
 * other step.
 */
package unnamed;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Reads the install referrer into the collector once the referrer service is connected, then
 * closes the connection. finished tells whether setup has completed.
 */
public final class ReferrerStateHandler implements InstallReferrerStateListener {
    public final InstallReferrerClient client;
    public boolean finished;
    public final ActivityInfoCollector collector;
    public final int code;

    public ReferrerStateHandler(InstallReferrerClient client, boolean finished, ActivityInfoCollector collector, int code) {
        this.client = client;
        this.finished = finished;
        this.collector = collector;
        this.code = code;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // Set before anything here can throw, so a later disconnect log knows that setup was
        // answered.
        finished = true;
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                // Only an OK response code reads the referrer; any other code leaves
                // installReferrer as it was.
                collector.installReferrer = client.getInstallReferrer().getInstallReferrer();
            } else {
                Log.d("AppInfo", "Install referrer not available, response " + responseCode);
            }
        } catch (Throwable e) {
            AndroidUtils.reportError(e);
        }
        // A separate try, so the connection is ended even when reading the referrer failed.
        try {
            client.endConnection();
        } catch (Throwable e) {
            AndroidUtils.reportError(e);
        }
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        // The referrer is asked for once per install, so a lost connection is only logged.
        Log.d("AppInfo", "Install referrer service disconnected" + (finished ? "" : " before setup finished"));
    }
}
