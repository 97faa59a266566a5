/*
 * Carries one ad request of AdMobAdController to the UI thread and catches everything it throws,
 * so a failing load or show is reported through the controller's bridge instead of escaping the
 * runnable.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Runs an ad action of AdMobAdController on the UI thread: mode 0 prepares (loadAd), mode 1 shows.
 * A failure is reported with the ad type and unit.
 */
public final class AdActionRunnable implements Runnable {
    public final AdMobAdController controller;
    public final String adType;
    public final String adUnitId;
    public final JSONObject options;
    public final int mode;

    public AdActionRunnable(AdMobAdController controller, String adType, String adUnitId, JSONObject options, int mode) {
        this.controller = controller;
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.options = options;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            if (mode == 0) {
                controller.loadAd(adType, adUnitId, options);
            } else {
                controller.showAd(adType, adUnitId, options);
            }
        } catch (Throwable t) {
            controller.bridge.reportError(adType, adUnitId, t);
        }
    }
}
