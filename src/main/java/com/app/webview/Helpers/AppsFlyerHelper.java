/*
 * Starts the AppsFlyer SDK once the local and remote flags allow it, and offers gated wrappers for
 * the user ID, the uninstall token and event logging. init stores the application and then either
 * runs the SDK setup at once or queues it on RemoteConfig.onConfigReceived. Setup registers a
 * conversion listener that keeps the latest attribution map in lastData, then sets
 * appsFlyerEnabled. The public wrappers do nothing until that flag is true, so calls made before
 * setup has run are dropped rather than queued.
 */
package com.app.webview.Helpers;

import android.content.Context;
import android.util.Log;

import com.app.webview.Application;
import com.app.webview.Providers.RemoteConfig;
import com.app.webview.R;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerHelper {
    /**
     * Set true only after start has been called; setUserID, trackEvent and onPushTokenChanged read
     * it before they touch the SDK.
     */
    public static Boolean appsFlyerEnabled = false;
    private static final String TAG = "AppsFlyer";
    private static Application _context = null;

    /**
     * Latest attribution payload, replaced wholesale on each callback; it is null before any
     * callback arrives and after a conversion-data failure.
     */
    public static Map<String, Object> lastData = null;


    /**
     * Initialize AppsFlyer SDK
     */
    private static void initAppsFlyerSdk(Boolean remoteread, Application context){
        // When remoteread is true (the local resource flag is on), the remote "appsflyer" flag is
        // ignored; otherwise a missing flag or a missing SDKs object counts as enabled.
        var sdkConfigs = RemoteConfig.get().optJSONObject("SDKs");
        if( sdkConfigs != null ){
            if( !remoteread ){
                boolean appsflyerEnabled = sdkConfigs.optBoolean("appsflyer", true);
                if( !appsflyerEnabled ) return;
            }
        }

        if ( Application.debugMode ) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        AppsFlyerLib.getInstance().init(context.getString(R.string.appsflyer_dev_key), new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataFail(String errorMessage) {
                // A conversion-data failure clears any earlier data, whereas onAttributionFailure
                // leaves lastData as it is.
                onAttributionSuccess(null);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                onAttributionSuccess(conversionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                // Nothing to store
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                onAttributionSuccess(conversionData);
            }

            private void onAttributionSuccess(Map<String, ?> conversionDataMap){
                lastData = (Map<String, Object>) conversionDataMap;
            }

        }, context);

        AppsFlyerLib.getInstance().start(context);
        appsFlyerEnabled = true;
    }

    /**
     * Init appsflyer when app is loaded
     */
    public static void init(Application context){
        _context = context;
        Boolean appsflyerEnabled = context.getResources().getBoolean(R.bool.appsflyer_enabled);
        try {
            // Wait for the remote config unless it is already available or AppsFlyer is enabled locally
            Runnable task = () -> initAppsFlyerSdk(appsflyerEnabled, context);
            // Example: with the local flag false and the remote config not yet loaded, setup waits
            // for the config so that its "appsflyer" flag can veto it; with the local flag true,
            // setup runs now and ignores the remote flag.
            if( !RemoteConfig.available && !appsflyerEnabled ) RemoteConfig.onConfigReceived.add(task);
            else task.run();
        } catch (Throwable e) {
            Utils.recordException(e);
        }
    }

    /**
     * Convert JSONObject to HashMap
     */
    public static Map json2map(JSONObject jsonObject) {
        // Returns null for null input; values come from opt, so nested objects and arrays stay as
        // org.json types instead of being converted.
        Map map = null;

        try {
            if(jsonObject != null) {
                map = new HashMap();
                Iterator keys = jsonObject.keys();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    map.put(key, jsonObject.opt(key));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return map;
    }


    /**
     * Update server uninstall token in case of changes
     */
    public static void onPushTokenChanged(String token) {
        // _context is set in init and appsFlyerEnabled only after start, so tokens that arrive
        // earlier are not forwarded.
        if( appsFlyerEnabled && _context != null ) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(_context, token);
        }
    }

    /**
     * Set the AppsFlyer customer user ID
     */
    public static void setUserID(String userID){
        if( appsFlyerEnabled ){
            try {
                AppsFlyerLib.getInstance().setCustomerUserId(userID);
            }
            catch (Throwable e){
                Log.e(TAG, e.toString());
            }
        }
    }

    public static void trackEvent(Context context, String name, JSONObject data) {
        if(!appsFlyerEnabled) return;
        // A null data object becomes a null event value map.
        AppsFlyerLib.getInstance().logEvent(context, name, json2map(data));
    }
}
