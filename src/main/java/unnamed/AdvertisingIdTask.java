package unnamed;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Mode 0 fetches the advertising ID, mode 1 hops to the UI thread, and any other mode sends the
 * initial info.
 */
public final class AdvertisingIdTask implements Runnable {
    public final ActivityInfoCollector owner;
    public final int mode;
    public AdvertisingIdTask(ActivityInfoCollector activityInfoCollector, int mode) {
        this.mode = mode;
        this.owner = activityInfoCollector;
    }

    @Override
    public final void run() {
        ActivityInfoCollector activityInfoCollector = this.owner;
       switch (this.mode) {
           case 0:
               // A failure leaves aaid unchanged. Missing Play services is only logged and not
               // reported.
               try {
                   AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                           activityInfoCollector.activity.getApplicationContext());
                   activityInfoCollector.aaid = adInfo.getId();
               } catch (Throwable th2) {
                   Log.e("AppInfo", th2.toString());
                   if (!(th2 instanceof GooglePlayServicesNotAvailableException)) {
                       AndroidUtils.reportError(th2);
                   }
               }
               break;
           case 1:
               // Reposts itself with mode 2 so that sendInitialInfo runs on the UI thread.
               activityInfoCollector.activity.runOnUiThread(new AdvertisingIdTask(
                       activityInfoCollector, 2));
               break;
           default:
               activityInfoCollector.sendInitialInfo();
       }
    }
}
