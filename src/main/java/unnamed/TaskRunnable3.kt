/*
 * Defers an app action to a Runnable: the opcode picks the branch, which casts the four captured
 * values to the types it needs. The purchase branch launches a billing flow for a cached product
 * and keeps the callback on success. The deep-link branch sends url and source, merged into a JSON
 * payload, to the web layer. The ad branch builds, sizes and loads a banner and records the view
 * on its owner.
 */
package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.app.webview.MainActivity
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView
import org.json.JSONException
import org.json.JSONObject

/** Runs one of the app's deferred tasks, chosen by [opcode] (6 purchase, 13 deepLink, 17 native ad as banner), on up to four captured values. */
class TaskRunnable3 private constructor(val opcode: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : Runnable {
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, opcode: Int) : this(opcode, first, second, third, fourth)
    /**
     * Stores the fourth argument as third and the third as fourth. For opcode 6, callers pass
     * (manager, productId, callback, accountId), while run reads the String account id from third
     * and the callback from fourth.
     */
    constructor(first: Any?, second: String, third: Any?, fourth: String, opcode: Int) : this(opcode, first, second, fourth, third)
    override fun run() {
        when (opcode) {
            6 -> {
                val manager = first as BillingManager
                val productId = second as String
                val callback = fourth as PurchaseResultCallback
                val transaction = third as String
                // Only products whose details are already stored in productDetails can be bought.
                // A missing entry reports an error through the callback instead of launching the
                // flow.
                val details = manager.productDetails.get(productId) as ProductDetails?
                if (details == null) {
                    BillingManager.sendError("No product details found for '" + productId + "'", callback)
                } else {
                    val productParams = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
                    val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams).setObfuscatedAccountId(transaction).build()
                    val responseCode = BillingManager.billingClient.launchBillingFlow(manager.activity, params).responseCode
                    // Any code other than OK is reported back with its number, e.g. "Error #7".
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        BillingManager.sendError("Error #" + responseCode, callback)
                    } else {
                        // On OK the callback is stored under the product id; on any failure it is
                        // not stored.
                        manager.productListeners.put(productId, callback)
                    }
                }
            }
            13 -> {
                val mainActivity = first as MainActivity
                val url = second as String
                val source = third as String
                val payload = fourth as JSONObject
                // Builds a two-field object with url and source, merges it with the caller's
                // payload and emits the result as the deepLink web event. A JSON failure is only
                // reported, not rethrown.
                try {
                    val json = JSONObject()
                    json.put("url", url)
                    json.put("source", source)
                    mainActivity.jsBridge.sendWebEvent("deepLink", AndroidUtils.mergeJson(payload, json))
                } catch (e: JSONException) {
                    AndroidUtils.reportError(e)
                }
            }
            17 -> {
                val owner = first as NativeAdBridge
                val adUnitId = second as String
                val position = third as JSONObject
                val extra = fourth as JSONObject
                val bridge = owner.bridge
                try {
                    val activity = bridge.activity as MainActivity
                    val ad = BannerAdView(activity)
                    // A missing width or height defaults to 0.0 before conversion, and toInt
                    // truncates any fraction of the converted value, e.g. 640.7 becomes 640.
                    val width = AndroidUtils.dpToPxExact(activity, position.optDouble("width", 0.0)).toInt()
                    val height = AndroidUtils.dpToPxExact(activity, position.optDouble("height", 0.0)).toInt()
                    val adSize = AdSize(width, height)
                    val builder = BannerAdRequest.Builder(adUnitId, adSize)
                    AdJsonHelper.applyRequestOptions(builder, extra, activity.getCurrentUrl())
                    // Amazon bidding is attached only when the bridge holds the Amazon adapter and the
                    // payload has an "amazon" object.
                    if (bridge.amazonAdapter != null && extra.optJSONObject("amazon") != null) {
                        (bridge.amazonAdapter as AmazonAdapter).attach(builder, adSize, extra.optJSONObject("amazon"))
                    }
                    ad.loadAd(builder.build(), BannerLoadListener(owner, extra))
                    // adView is assigned only after loadAd returns. Any exception earlier skips
                    // the assignment, and the message goes back through the bridge together with
                    // extra.
                    owner.adView = ad
                } catch (e: Throwable) {
                    bridge.sendError(e.message, extra)
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown opcode " + opcode)
            }
        }
    }
}
