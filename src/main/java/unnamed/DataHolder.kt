/*
 * Packs four untyped slots and an integer kind, and reads them differently depending on which
 * entry point runs. As an ad load callback, kind 3 reads the slots as a banner controller, ad unit
 * id, info JSON and ad type, while any other kind reads them as an AdMob controller request. Both
 * kinds report results to the controller's bridge. For authorization, secondary holds the
 * FragmentActivity and primary the AuthListener: startAuthorization builds and launches an AppAuth
 * request, and handleAuthResponse turns the result into an id token or a token exchange. Each
 * method casts its slots without checks, so callers must fill the slots that match the path they
 * use.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.app.webview.MainActivity
import com.app.webview.Providers.Ads.BannerManager
import com.app.webview.Providers.Auth.AuthListener
import com.app.webview.Providers.Auth.OAuthSign
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import java.util.Arrays
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import org.json.JSONObject

/**
 * The fields are exposed with JvmField, so Java callers read and write the slots directly.
 */
class DataHolder : AdLoadCallback<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    var secondary: Any? = null

    @JvmField
    var primary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var tag: Any? = null

    /**
     * Arguments map by position to secondary, primary, tertiary and tag, so the second argument
     * becomes primary.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        secondary = first
        primary = second
        tertiary = third
        tag = fourth
    }

    /**
     * The owner goes to tag, and the ad unit id, info and ad type go to secondary, primary and
     * tertiary, matching the casts in both ad callbacks.
     */
    constructor(owner: Any?, adUnitId: String?, info: JSONObject?, adType: String?, kind: Int) {
        this.kind = kind
        tag = owner
        secondary = adUnitId
        primary = info
        tertiary = adType
    }

    /**
     * On failure, each kind clears its controller state, reports the error to the bridge and then
     * falls back to a LevelPlay load.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            3 -> {
                val info = primary as JSONObject?
                val manager = tag as BannerAdController
                manager.loadedAdUnitId = null
                val bridge = manager.bridge
                val adType = tertiary as String?
                val adUnitId = secondary as String?
                bridge.reportError(adType, adUnitId, Exception("#" + error.code + " " + error.message))
                // Any banner that BannerManager currently holds is removed from the activity
                // before the fallback starts.
                if (BannerManager.current != null) {
                    BannerManager.of(bridge.activity as MainActivity).remove()
                }
                // The preloader is created only on the first failure and reused afterwards, so it
                // keeps the ad type, unit id and info of that first failure.
                if (manager.levelPlayPreloader == null) {
                    manager.levelPlayPreloader = LevelPlayPreloader(bridge, adType, adUnitId, info)
                }
                val retry = manager.levelPlayPreloader
                // The info is marked for IronSource before LevelPlay is initialized with the
                // preloader's app key and a load task built with 1.
                LevelPlayPreloader.markAsIronSource(info)
                LevelPlayInitializer.initialize(retry.bridge.activity as MainActivity, retry.appKey, LevelPlayLoadTask(retry, info, 1))
            }
            else -> {
                val controller = tag as AdMobAdController
                // The controller is cleared before reporting, so listeners see no loaded ad.
                controller.lastLoadTime = null
                controller.listener = null
                controller.cachedAd = null
                controller.cachedAdUnitId = null
                val bridge = controller.bridge
                val adType = tertiary as String?
                val adUnitId = secondary as String?
                bridge.reportError(adType, adUnitId, Exception("#" + error.code + " " + error.message))
                // The same ad type, unit id and info are handed to loadLevelPlayAd, with true as
                // its first argument.
                controller.loadLevelPlayAd(true, adType, adUnitId, primary as JSONObject?)
            }
        }
    }

    /**
     * On success, each kind records the unit that loaded and sends a "loaded" event built by
     * withAdInfo from the request info and the ad.
     */
    override fun onAdLoaded(ad: Any?) {
        when (kind) {
            3 -> {
                val loadedAd = ad as BannerAd
                val manager = tag as BannerAdController
                manager.loadedAdUnitId = secondary as String?
                loadedAd.setAdEventCallback(AdEventRelay(manager.bridge, primary as JSONObject))
                manager.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(primary as JSONObject?, loadedAd, null))
            }
            else -> {
                val loadedAd = ad as Ad
                val controller = tag as AdMobAdController
                // The pending load time and listener are cleared, while the ad and its unit id
                // stay cached on the controller.
                controller.lastLoadTime = null
                controller.listener = null
                controller.cachedAd = loadedAd
                controller.cachedAdUnitId = secondary as String?
                controller.bridge.sendEvent("loaded", AdJsonHelper.withAdInfo(primary as JSONObject?, loadedAd, null))
            }
        }
    }

    /**
     * An exception goes to onError and a non-empty id token goes to onSuccess; any other response
     * is exchanged for a token. A null response without an exception throws at the non-null
     * assertion, and that throwable is also routed to onError.
     */
    fun handleAuthResponse(response: AuthorizationResponse?, ex: AuthorizationException?) {
        val listener = primary as AuthListener
        try {
            if (ex == null) {
                if (!TextUtils.isEmpty(response!!.idToken)) {
                    listener.onSuccess(response.idToken)
                    return
                }
                // Without an id token, the response is exchanged for a token and the outcome
                // comes back through OAuthSign's token callback.
                val service = AuthorizationService(secondary as FragmentActivity, AppAuthConfiguration.DEFAULT)
                service.performTokenRequest(response.createTokenExchangeRequest(), OAuthSign(secondary as FragmentActivity, listener)::handleTokenExchange)
                service.dispose()
                return
            }
            listener.onError(ex)
        } catch (e: Throwable) {
            listener.onError(e)
        }
    }

    @Throws(Exception::class)
    fun startAuthorization(config: JSONObject) {
        val activity = secondary as FragmentActivity
        val service = AuthorizationService(activity, AppAuthConfiguration.DEFAULT)
        val authorizationEndpoint = config.optString("authorization_endpoint", config.optString("authorizationEndpoint"))
        val clientId = config.optString("client_id", config.optString("clientId"))
        if (!TextUtils.isEmpty(authorizationEndpoint)) {
            if (!TextUtils.isEmpty(clientId)) {
                val serviceConfig = AuthorizationServiceConfiguration(
                        Uri.parse(authorizationEndpoint),
                        Uri.parse(config.optString("token_endpoint", config.optString("tokenEndpoint", "/"))),
                        null,
                        null)
                val builder = AuthorizationRequest.Builder(
                        serviceConfig,
                        clientId,
                        config.optString("response_type", config.optString("responseType", "code")),
                        Uri.parse(config.optString("redirect_uri",
                                config.optString("redirectUri", activity.packageName + "://"))))
                // getJSONArray throws when "scope" is missing, so a config without scopes fails
                // here, before any intent is started.
                builder.setScopes(Arrays.asList(*AndroidUtils.jsonArrayToStringArray(config.getJSONArray("scope"))))
                val responseMode = config.optString("response_mode", config.optString("responseMode", "query"))
                // setResponseMode rejects an empty mode ("responseMode must not be empty").
                builder.setResponseMode(responseMode)
                if (config.optJSONObject("extraQueryParams") != null) {
                    val extraParams = config.getJSONObject("extraQueryParams")
                    val map = HashMap<String, String>()
                    val keys = extraParams.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Each extra value is tried as a number first. The value 5 gives optInt 5
                        // and optDouble 5.0, so it is stored as "5". The value 2.5 gives optInt 2,
                        // so it is stored as "2.5". Values that are not numbers give NaN and fall
                        // through to their string form.
                        val intValue = extraParams.optInt(key)
                        val doubleValue = extraParams.optDouble(key)
                        val stringValue = extraParams.optString(key)
                        if (!java.lang.Double.isNaN(doubleValue)) {
                            // Whole numbers are passed without a fraction
                            if (intValue.toDouble() == doubleValue) {
                                map[key] = "" + intValue
                                continue
                            }
                            map[key] = "" + doubleValue
                            continue
                        }
                        if (stringValue != null) {
                            map[key] = stringValue
                            continue
                        }
                        System.err.println("Unable to transform json to map " + key)
                    }
                    builder.setAdditionalParameters(map)
                }
                val request = builder.build()
                // A form_post request is not launched through an intent here; it is posted to the
                // UI thread as a TaskDispatcher with code 19, this holder and the request.
                if (TextUtils.equals(request.responseMode, "form_post")) {
                    service.dispose()
                    activity.runOnUiThread(TaskDispatcher(19, this, request))
                    return
                }
                // Any other response mode opens the AppAuth intent, and the result returns to the
                // activity with request code 20.
                activity.startActivityForResult(service.getAuthorizationRequestIntent(request), 20)
                service.dispose()
                return
            }
            // A missing client ID or endpoint throws.
            Problems.report("client_id not defined")
            return
        }
        // The endpoint is checked before the client id, so when both are missing only the endpoint
        // error is reported.
        Problems.report("authorization_endpoint not defined")
    }
}
