package unnamed

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.app.webview.MainActivity
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView
import org.json.JSONException
import org.json.JSONObject

/** Runs one of the app's deferred tasks, chosen by [opcode] (6 purchase, 13 deepLink, 17 native ad as banner), on up to four captured values; the third-party cases moved to unbuilt/. */
class TaskRunnable3 private constructor(val opcode: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : Runnable {
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, opcode: Int) : this(opcode, first, second, third, fourth)
    constructor(first: Any?, second: String, third: Any?, fourth: String, opcode: Int) : this(opcode, first, second, fourth, third)
    /**
     * Each branch casts the slots to the types it expects, so a task built with mismatched values
     * fails here with ClassCastException rather than at construction.
     */
    override fun run() {
        val i = opcode
        when (i) {
            6 -> {
                val af = first as BillingManager
                val s2 = second as String
                val yi = fourth as PurchaseResultCallback
                val s3 = third as String
                // The product must already be held under the same id. Otherwise the caller gets an
                // error and no purchase flow starts.
                val orNull = af.productDetails.get(s2) as ProductDetails?
                if (orNull == null) {
                    BillingManager.sendError("No product details found for '" + s2 + "'", yi)
                } else {
                    val gs = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(orNull).build())
                    val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(gs).setObfuscatedAccountId(s3).build()
                    val responseCode = BillingManager.billingClient.launchBillingFlow(af.activity, params).responseCode
                    // 0 is the Play Billing OK code. Any other code is reported back with its
                    // number, e.g. "Error #7".
                    if (responseCode != 0) {
                        BillingManager.sendError("Error #" + responseCode, yi)
                    } else {
                        // The listener is registered only after a successful launch, so a failed
                        // launch leaves no entry behind.
                        af.productListeners.put(s2, yi)
                    }
                }
            }
            13 -> {
                val mainActivity = first as MainActivity
                val string = second as String
                val str2 = third as String
                val jSONObject = fourth as JSONObject
                try {
                    val json = JSONObject()
                    json.put("url", string)
                    json.put("source", str2)
                    // The url and source keys are merged with the caller's extra payload before
                    // the event is sent.
                    mainActivity.jsBridge.sendWebEvent("deepLink", AndroidUtils.mergeJson(jSONObject, json))
                } catch (e: JSONException) {
                    AndroidUtils.reportError(e)
                }
            }
            17 -> {
                val vb = first as NativeAdBridge
                val json2 = second as String
                val methodData = third as JSONObject
                val extra = fourth as JSONObject
                val a2 = vb.bridge
                try {
                    val d1 = a2.activity as MainActivity
                    val ad = BannerAdView(d1)
                    // A missing width or height defaults to 0. The pixel value is truncated toward
                    // zero, e.g. 320.7 px becomes 320.
                    val i2 = AndroidUtils.dpToPxExact(d1, methodData.optDouble("width", 0.0)).toInt()
                    val i3 = AndroidUtils.dpToPxExact(d1, methodData.optDouble("height", 0.0)).toInt()
                    val d2 = AdSize(i2, i3)
                    val ds1 = BannerAdRequest.Builder(json2, d2)
                    AdJsonHelper.applyRequestOptions(ds1, extra, d1.getCurrentUrl())
                    // Amazon bidding is attached only when the bridge holds extra params and the
                    // payload has an "amazon" object.
                    if (a2.amazonAdapter != null && extra.optJSONObject("amazon") != null) {
                        (a2.amazonAdapter as AmazonAdapter).attach(ds1, d2, extra.optJSONObject("amazon"))
                    }
                    ad.loadAd(ds1.build(), BannerLoadListener(vb, extra))
                    // adView is set only when building the request and starting the load threw
                    // nothing.
                    vb.adView = ad
                } catch (th3: Throwable) {
                    // The message may be null for exceptions created without one.
                    a2.sendError(th3.message, extra)
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown opcode " + i)
            }
        }
    }
}
