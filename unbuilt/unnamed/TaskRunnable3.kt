// Moved from src/main/java/unnamed/TaskRunnable3.kt: third-party lambdas merged into TaskRunnable3 (APS, Vungle, AppLovin, transport, ironSource, InMobi, Crashlytics, Facebook internals).
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.amazon.aps.shared.util.APSNetworkManager
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.app.webview.MainActivity
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appsflyer.internal.AFd1zSDK
import com.appsflyer.internal.AFj1rSDK
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.Ha
import com.ironsource.L2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONException
import org.json.JSONObject

    /**
     * Fixed opcode 29, which no branch names, so run() takes the else branch. Note that the
     * argument order differs from the slot order.
     */
    constructor(first: com.applovin.impl.j, fourth: com.applovin.impl.j.b, second: String, third: String) : this(29, first, second, third, fourth)
    /**
     * Fills the same slots as the primary constructor, but the String comes first in the argument
     * list and lands in [second].
     */
    constructor(opcode: Int, second: String, first: Any?, third: Any?, fourth: Any?) : this(opcode, first, second, third, fourth)
    constructor(first: IronSourceNativeAdAdapter, third: JSONObject, fourth: NativeAdSmashListener, second: String) : this(11, first, second, third, fourth)
    /**
     * Swaps the last two values: the String passed as fourth is stored in [third], and the value
     * passed as third is stored in [fourth].
     */
    /**
     * Fixed opcode 7. That branch passes [second] before [first].
     */
    constructor(second: String, first: com.applovin.impl.sdk.l, third: ImageView, fourth: Uri) : this(7, first, second, third, fourth)
    /**
            0 -> {
                APSNetworkManager.a(first as APSNetworkManager, second as String, third as String, fourth as String)
            }
            1 -> {
                `BaseAdLoader$assetDownloadListener$1`.a(first as File, second as `BaseAdLoader$assetDownloadListener$1`, third as DownloadRequest, fourth as BaseAdLoader)
            }
            2 -> {
                `BaseAdLoader$assetDownloadListener$1`.c(first as DownloadRequest, second as BaseAdLoader, third as `BaseAdLoader$assetDownloadListener$1`, fourth as AssetDownloadListener.DownloadError)
            }
            3 -> {
                val al = first as EventScheduler
                val dr1 = second as TransportContext
                val a1 = dr1.backendName
                val uh = third as ScheduleCallback
                val zp1 = fourth as TransportEvent
                val f2 = EventScheduler.LOGGER
                try {
                    // Backends are looked up by the transport context's backend name.
                    val qh = al.backendRegistry.get(a1)
                    // An unknown backend is reported to the callback as an
                    // IllegalArgumentException instead of being thrown.
                    if (qh == null) {
                        val s = "Transport backend '" + a1 + "' is not registered"
                        f2.warning(s)
                        uh.onSchedule(IllegalArgumentException(s))
                    } else {
                        val zp2 = (qh as EventBackend).decorate(zp1)
                        // The decorated event is what gets scheduled, not the original, and it
                        // runs inside the guard's critical section.
                        al.guard.runCriticalSection(SchedulerTask(al, dr1, zp2, 4))
                        uh.onSchedule(null)
                    }
                } catch (e1: Exception) {
                    f2.warning("Error scheduling event " + e1.message)
                    uh.onSchedule(e1)
                }
            }
            4 -> {
                EventServiceImpl.b(first as EventServiceImpl, second as String, third as Map<*, *>, fourth as Map<*, *>)
            }
            5 -> {
                Ha.b(first as Ha, second as L2, third as com.ironsource.i3, fourth as Long)
            }
            7 -> {
                ImageViewUtils.b(second as String, first as com.applovin.impl.sdk.l, third as ImageView, fourth as Uri)
            }
            8 -> {
                val pi = first as ReflectiveQueryCall
                val runnable = second as Runnable
                val wi = third as RequestSpec
                val list = fourth as ArrayList<*>
                val hashSet = ErrorGuard.disabledClasses
                // Once ErrorGuard has disabled this class, the task does nothing.
                if (hashSet.contains(ReflectiveQueryCall::class.java)) {
                    return
                }
                try {
                    val os = arrayOfNulls<Any?>(2)
                    val cs = arrayOf<Class<*>>(pi.listenerClass)
                    // The proxy implements the listener interface, so the reflected API can call
                    // back into [runnable].
                    val proxy = Proxy.newProxyInstance(cs[0].getClassLoader(), cs, ProxyCallbackHandler(pi, runnable, 0))
                    os[0] = pi.paramsFactory.create(wi, list)
                    os[1] = proxy
                    ReflectionUtils.invoke(pi.target, pi.method, pi.targetClass(), *os)
                } catch (th: Throwable) {
                    // Any Throwable, including reflection errors, goes to ErrorGuard instead of
                    // escaping run().
                    ErrorGuard.handle(ReflectiveQueryCall::class.java, th)
                }
            }
            9 -> {
                val qi = first as ReflectiveRequestCall
                val runnable2 = second as Runnable
                val wi2 = third as RequestSpec
                val list2 = fourth as ArrayList<*>
                val hashSet2 = ErrorGuard.disabledClasses
                if (hashSet2.contains(ReflectiveRequestCall::class.java)) {
                    return
                }
                try {
                    val cs2 = arrayOf<Class<*>>(qi.listenerClass)
                    val classLoader = cs2[0].getClassLoader()
                    val objArr = arrayOf<Any?>(runnable2)
                    val mediationProxyFail = Proxy.newProxyInstance(classLoader, cs2, ProxyCallbackHandler(qi, objArr, 1))
                    val f2 = qi.buildParams(wi2, list2)
                    // When no parameter object can be built, the reflected method is not invoked.
                    if (f2 != null) {
                        ReflectionUtils.invoke(qi.target, qi.method, qi.targetClass(), f2, mediationProxyFail)
                    }
                } catch (th2: Throwable) {
                    ErrorGuard.handle(ReflectiveRequestCall::class.java, th2)
                }
            }
            10 -> {
                InMobiSdk.a(first as Context, third as SdkInitializationListener, second as String, fourth as JSONObject)
            }
            11 -> {
                IronSourceNativeAdAdapter.a(first as IronSourceNativeAdAdapter, third as JSONObject, fourth as NativeAdSmashListener, second as String)
            }
            12 -> {
                LevelPlayNativeAd.b(first as LevelPlayNativeAd, second as AdapterNativeAdData, third as AdapterNativeAdViewBinder, fourth as AdInfo)
            }
            14 -> {
                MaxFullscreenAdImpl.r(first as MaxFullscreenAdImpl, second as Activity, third as Context, fourth as com.applovin.impl.i)
            }
            15 -> {
                MaxFullscreenAdImpl.m(first as MaxFullscreenAdImpl, second as String, third as String, fourth as Activity)
            }
            16 -> {
                MediationServiceImpl.g(first as MediationServiceImpl, second as com.applovin.impl.e3, third as Long, fourth as MaxAdListener)
            }
            18 -> {
                val metadata = first as UserMetadata
                val str3 = second as String
                val map = third as Map<*, *>
                val list3 = fourth as List<*>
                val store = metadata.store as MetadataStore
                val userId = metadata.userId as AtomicMarkableReference<*>
                // A missing user id is skipped rather than written as null.
                if (userId.reference as String? != null) {
                    store.writeUserId(str3, userId.reference as String)
                }
                // Empty keys and rollouts are not written.
                if (!map.isEmpty()) {
                    store.writeKeys(str3, map, false)
                }
                if (!list3.isEmpty()) {
                    store.writeRollouts(str3, list3)
                }
            }
            19 -> {
                val jSONObject2 = first as JSONObject
                val str5 = second as String
                val classifier = fourth as ViewEventClassifier
                val str6 = third as String
                val hashSet3 = ErrorGuard.disabledClasses
                // Once ErrorGuard has disabled this class, the task does nothing.
                if (hashSet3.contains(ViewEventClassifier::class.java)) {
                    return
                }
                try {
                    // The inner catch swallows every Exception, so only Errors reach
                    // ErrorGuard.handle.
                    try {
                        val lowerCase = com.facebook.internal.o0.m(com.facebook.r.a()).lowercase(Locale.getDefault())
                        val fs2 = FeatureExtractor.extractFeatures(lowerCase, jSONObject2)
                        val k = FeatureExtractor.buildText(str5, classifier.activityName, lowerCase)
                        if (fs2 != null) {
                            val voxError = ModelRunner.predict(2, arrayOf(fs2), arrayOf(k))
                            if (voxError != null) {
                                val str7 = voxError[0]
                                // The prediction is saved for every result, including "other".
                                PredictionStore.save(str6, str7)
                                // Only labels other than "other" are logged together with their
                                // features.
                                if (str7 != "other") {
                                    val hashSet4 = ViewEventClassifier.processedEvents
                                    PredictionLogger.logPrediction(str7, str5, fs2)
                                }
                            }
                        }
                    } catch (unused: Exception) {
                    }
                } catch (th4: Throwable) {
                    ErrorGuard.handle(ViewEventClassifier::class.java, th4)
                }
            }
            20 -> {
                VungleInitializer.a(first as VungleInitializer, third as Context, second as String, fourth as InitializationCallback)
            }
            21 -> {
                val a3 = first as com.applovin.impl.privacy.cmp.a
                val e2 = second as FormError
                com.applovin.impl.privacy.cmp.a.f(third as com.applovin.impl.m0, fourth as com.applovin.impl.privacy.cmp.a.a_2, a3, e2)
            }
            22 -> {
                AFj1rSDK.c(first as AFj1rSDK, second as Context, third as Runnable, fourth as AFd1zSDK)
            }
            23 -> {
                com.applovin.impl.sdk.d.b(first as com.applovin.impl.sdk.d, second as File, third as com.applovin.impl.sdk.d.c, fourth as com.applovin.impl.sdk.d.a)
            }
            24 -> {
                com.applovin.impl.g1.c(first as com.applovin.impl.g1, second as AppLovinNativeAdImpl, third as Activity, fourth as Uri)
            }
            25 -> {
                com.applovin.impl.g1.d(first as com.applovin.impl.g1, second as com.applovin.impl.adview.a, third as Activity, fourth as Uri)
            }
            26 -> {
                com.applovin.impl.g2.a(first as com.applovin.impl.g2, second as String, third as com.applovin.impl.f2, fourth as JSONObject)
            }
            27 -> {
                com.applovin.impl.mediation.h.p(first as com.applovin.impl.mediation.h, second as MaxAdapter.OnCompletionListener, third as MaxAdapterInitializationParameters, fourth as Activity)
            }
            28 -> {
                com.applovin.impl.mediation.h.g(first as com.applovin.impl.mediation.h, second as MaxAdapterResponseParameters, third as MaxAdFormat, fourth as Activity)
            }
            else -> {
                // Reached by opcode 29 and by any opcode not listed above.
                com.applovin.impl.j.a(first as com.applovin.impl.j, fourth as com.applovin.impl.j.b, second as String, third as String)
            }
