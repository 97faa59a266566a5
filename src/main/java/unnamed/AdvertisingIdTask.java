/*
 * Runs one of three steps, chosen by mode. Mode 0 fetches the advertising ID and stores it in the
 * owner's aaid field. Mode 1 posts a mode-2 copy of itself to the activity's UI thread. Any other
 * mode calls owner.sendInitialInfo().
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class AdvertisingIdTask implements Runnable {
    public final ActivityInfoCollector owner;
    public final int mode;
    public AdvertisingIdTask(ActivityInfoCollector owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
       switch (this.mode) {
           case 0:
               try {
                   AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                           owner.activity.getApplicationContext());
                   owner.aaid = adInfo.getId();
               } catch (Throwable t) {
                   Log.e("AppInfo", t.toString());
                   // If fetching fails, aaid keeps its previous value. A
                   // GooglePlayServicesNotAvailableException is only logged; every other failure
                   // is also passed to AndroidUtils.reportError.
                   if (!(t instanceof GooglePlayServicesNotAvailableException)) {
                       AndroidUtils.reportError(t);
                   }
               }
               break;
           case 1:
               owner.activity.runOnUiThread(new AdvertisingIdTask(
                       owner, 2));
               break;
           default:
               owner.sendInitialInfo();
       }
    }
}
