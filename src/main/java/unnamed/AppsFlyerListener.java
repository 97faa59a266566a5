/*
 * Handles AppsFlyer conversion callbacks. Attribution and conversion failures are logged and
 * reported as new Exceptions wrapping the error text. Successful conversion data is stored in a
 * static field and, when a MainActivity instance exists, starts its session.
 */
package unnamed;

import android.util.Log;

import com.app.webview.MainActivity;
import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public final class AppsFlyerListener implements AppsFlyerConversionListener {
    @Override
    public final void onAppOpenAttribution(Map attributionData) {
    }

    @Override
    public final void onAttributionFailure(String error) {
        Log.e("AppsFlyer", "Error onAttributionFailure : ".concat(String.valueOf(error)));
        AndroidUtils.reportError(new Exception(error));
    }

    @Override
    public final void onConversionDataFail(String error) {
        Log.e("AppsFlyer", "Error getting conversion data: ".concat(String.valueOf(error)));
        AndroidUtils.reportError(new Exception(error));
    }

    @Override
    public final void onConversionDataSuccess(Map conversionData) {
        // The data is stored before the null check, so it stays in the static field even when no
        // activity instance is available.
        AppsFlyerData.conversionData = conversionData;
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            mainActivity.startSession();
        }
    }
}
