/*
 * Reports app-open load results back to the AppOpen that asked for them. Both outcomes first clear
 * its loading flag. Success then stores the ad with its load time and sends a loaded event.
 * Failure sends a coded error with the request parameters, logs it and records it to Crashlytics.
 */
package unnamed

import android.util.Log
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics

// The app-open load callback: [target] holds the AppOpen that started the load.
public open class ComponentAdapter : AdLoadCallback<AppOpenAd> {

    @JvmField
    public var target: Any? = null

    public constructor(target: Any?) {
        this.target = target
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Target must be an AppOpen, or this unchecked cast throws.
        val appOpen = target as AppOpen
        appOpen.isLoading = false
        val code = error.code.toString()
        val message = error.message
        // Example: code 3 with message "No fill" is sent as "#3: No fill".
        appOpen.host.sendError("#$code: $message", appOpen.requestParams)
        Log.e("AdMob", "Unable to load app open ad: $message")
        FirebaseCrashlytics.getInstance().recordException(Exception("#" + error.code + " " + message))
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        val appOpen = target as AppOpen
        appOpen.isLoading = false
        appOpen.appOpenAd = ad
        appOpen.loadTimeMillis = System.currentTimeMillis()
        appOpen.host.sendEvent("loaded", appOpen.requestParams)
    }
}
