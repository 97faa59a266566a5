// Outside the build: cases and members of src/main/java/unnamed/DispatchRunnable.java that nothing in the app uses (third-party code), moved unchanged.
        // Tags 0 to 28 are explicit; any other value takes the default branch with its
        // MaxFullscreenAdImpl.b, String and MaxError casts.
            case 0:
                /**
                 * Each case casts the three stored fields target, first and second to the types
                 * its call needs; a field of another type makes the cast throw ClassCastException
                 * before anything runs.
                 */
                A3.a((A3) this.target, (ViewGroup) this.first, (Ao) this.second);
                return;
            case 1: {
                AdInstance adInstance = (AdInstance) this.target;
                EarnedReward rewardItem = (EarnedReward) this.first;
                // eventData is the object stored in second, so the reward entry put into it below
                // changes that same object for anyone else holding it.
                JSONObject eventData = (JSONObject) this.second;
                // keepTimers is cleared first, so it is false even if building the reward data
                // fails.
                MainActivity.keepTimers = false;
                Log.d("AdManager", "The user earned the reward.");
                // A JSONException only leaves the reward entry out of eventData; the reward event
                // is still sent.
                try {
                    // rewardData is attached only after both puts succeed, so if either put
                    // throws, eventData gets no reward key at all rather than a partial one.
                    JSONObject rewardData = new JSONObject();
                    rewardData.put("type", rewardItem.getType());
                    rewardData.put("amount", rewardItem.getAmount());
                    eventData.put("reward", rewardData);
                }
                catch (JSONException e) {
                }
                adInstance.sendEvent("reward", eventData);
                return;
            }
            case 2: {
                // Only eventName is read from result; the payload dispatched is the separately
                // stored eventData.
                AdHolder holder = (AdHolder) this.target;
                JSONObject eventData = (JSONObject) this.first;
                AdEventInfo result = (AdEventInfo) this.second;
                // The pending ad is cleared before dispatch, so handlers run during dispatchEvent
                // already see it as null.
                holder.adInstance.pendingAd = null;
                // keepTimers is cleared on this path too, before dispatch, as in tag 1.
                MainActivity.keepTimers = false;
                holder.adInstance.dispatchEvent(result.eventName, eventData);
                return;
            }
            case 3:
                /**
                 * Arguments go through in stored order: target, first, second.
                 */
                AnalyticsClient.d((Sdk.SDKError.Reason) this.target, (String) this.first, (LogEntry) this.second);
                return;
            case 4:
                /**
                 * Here the ad comes from second and the listener from first, so the stored order
                 * differs from the call's argument order; tag 5 below keeps first before second.
                 */
                AppLovinAdServiceImpl.f((AppLovinAdServiceImpl) this.target, (AppLovinAd) this.second, (AppLovinAdLoadListener) this.first);
                return;
            case 5:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) this.target, (AppLovinError) this.first, (AppLovinAdLoadListener) this.second);
                return;
            /**
             * Tags 6 and 7 have no case, so they fall to the default branch.
             */
            case 8:
                ApsAdViewImpl.f((ApsAdViewImpl) this.target, (String) this.first, (ValueCallback) this.second);
                return;
            case 9:
                /**
                 * second is passed without a cast, so any type stored there is accepted by this
                 * case.
                 */
                ApsAsyncUtil.a((ApsAsyncUtil.ApsExecutionListener) this.target, (ApsResult) this.first, this.second);
                return;
            case 10:
                /**
                 * DownloadRequest comes from target and the downloader from first, ahead of the
                 * listener in second.
                 */
                AssetDownloader.a((DownloadRequest) this.target, (AssetDownloader) this.first, (AssetDownloadListener) this.second);
                return;
            /**
             * The consumer stored in target gets first as a String and second as a Payload.
             */
            case 11:
                ((BiConsumer) this.target).accept((String) this.first, (Payload) this.second);
                return;
            case 12: {
                // The controller is read from the core when this runs, not when the fields were
                // stored.
                CrashReportController crashlyticsController = ((CrashReportingCore) this.target).controller;
                String key = (String) this.first;
                String val = (String) this.second;
                // Only IllegalArgumentException is caught; any other exception from setValue
                // leaves this method uncaught.
                try {
                    ((KeyValueStore) crashlyticsController.metadata.customKeys).setValue(key, val);
                } catch (IllegalArgumentException exception) {
                    // A null context skips the debuggable test, so the exception is logged and the
                    // value dropped.
                    Context context = crashlyticsController.context;
                    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE: debuggable builds get the
                    // exception, other builds only log it and drop the value.
                    if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                        throw exception;
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                }
                return;
            }
            case 13:
                DefaultAdLoader$fetchAdMetadata$1.b((DefaultAdLoader) this.target, (Placement) this.first, (Response) this.second);
                return;
            case 14:
                DtbOmSdkSessionManager.c((DtbOmSdkSessionManager) this.target, (View) this.first, (FriendlyObstructionPurpose) this.second);
                return;
            case 15: {
                EmojiFontLoader fontLoader = (EmojiFontLoader) this.target;
                LoaderCallback callback = (LoaderCallback) this.first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.second;
                // fontConfig is declared outside the try so the null check and the loader reads
                // below share it.
                FontConfig fontConfig = null;
                try {
                    // The font config lookup runs on whatever thread executes this runnable, using
                    // only the loader's context.
                    fontConfig = FontConfigFactory.createFontConfig(fontLoader.context);
                    // A missing provider is reported through the catch below, so the callback sees
                    // onFailed rather than an exception.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The same loader object is cast twice, to FontMetadataLoader for the executor
                    // and to MetadataLoader for load, so it must satisfy both types.
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) fontConfig.loader;
                    // The executor is set under the loader's own lock, so it is in place before
                    // load is called.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) fontConfig.loader).load(new LoaderCallbackWrapper(callback, threadPoolExecutor));
                } catch (Throwable th) {
                    // On any failure, including one thrown by load, the callback is told and this
                    // executor is shut down.
                    callback.onFailed(th);
                    // shutdown stops the executor from taking new tasks while already queued ones
                    // may still finish.
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 16: {
                IntentHandlerService objectInstance = (IntentHandlerService) this.target;
                Intent data = (Intent) this.first;
                // mainTask is completed here in every case, so whoever waits on its task is
                // released after handleIntent.
                TaskCompletionSource mainTask = (TaskCompletionSource) this.second;
                
                // finally completes mainTask even when handleIntent throws; the exception still
                // propagates afterwards.
                try {
                    objectInstance.handleIntent(data);
                } 
                finally {
                    // The task completes with a null result as a success, even on the path where
                    // handleIntent threw.
                    mainTask.setResult(null);
                }
                return;
            }
            case 17:
                Fa.j((LevelPlayAdInfo) this.target, (LevelPlayAdError) this.first, (Fa) this.second);
                return;
            case 18:
                Ik.a((com.inmobi.media.l1) this.target, (Ik) this.first, (InMobiAdRequestStatus) this.second);
                return;
            case 19:
                ImageViewUtils.e((com.applovin.impl.sdk.l) this.target, (Bitmap) this.first, (ImageView) this.second);
                return;
            case 20: {
                ReflectiveListenerCall listenerCall = (ReflectiveListenerCall) this.target;
                CallRequest request = (CallRequest) this.first;
                Runnable runnable = (Runnable) this.second;
                // Once this class has a recorded failure, later calls return without registering,
                // and the runnable is not run from here.
                if (!ReflectionFailures.failedClasses.contains(ReflectiveListenerCall.class)) {
                    try {
                        // The proxy implements only listenerInterface and is defined in that
                        // interface's class loader; its calls go to a ListenerHandler holding this
                        // call, the request and the runnable.
                        Object proxy = Proxy.newProxyInstance(listenerCall.listenerInterface.getClassLoader(), new Class[]{listenerCall.listenerInterface}, new ListenerHandler(listenerCall, request, runnable));
                        // The register method is invoked on the object from getTarget with the
                        // request argument first and the proxy second.
                        VideoUtil.invokeMethod(listenerCall.targetClass, listenerCall.registerMethod, listenerCall.getTarget(), new Object[]{request.argument, proxy});
                    } catch (Throwable th) {
                        // Any failure, even a bad argument, disables this path for all later
                        // calls.
                        ReflectionFailures.record(ReflectiveListenerCall.class, th);
                    }
                    return;
                }
                return;
            }
            case 21: {
                ReflectiveRequestCall requestCall = (ReflectiveRequestCall) this.target;
                CallRequest request = (CallRequest) this.first;
                Runnable runnable = (Runnable) this.second;
                // Same rule as tag 20: a recorded failure for ReflectiveRequestCall turns every
                // later call into a no-op.
                if (!ReflectionFailures.failedClasses.contains(ReflectiveRequestCall.class)) {
                    try {
                        // Unlike tag 20, the handler gets the request and runnable packed into one
                        // Object array, plus the value 1.
                        Object proxy = Proxy.newProxyInstance(requestCall.callbackInterface.getClassLoader(), new Class[]{requestCall.callbackInterface}, new CallbackHandler(requestCall, new Object[]{request, runnable}, 1));
                        // The request is passed through convertRequest, whereas tag 20 passes only
                        // request.argument.
                        VideoUtil.invokeMethod(requestCall.targetClass, requestCall.requestMethod, requestCall.getTarget(), new Object[]{requestCall.convertRequest(request), proxy});
                    } catch (Throwable th) {
                        ReflectionFailures.record(ReflectiveRequestCall.class, th);
                    }
                    return;
                }
                return;
            }
            case 22: {
                UploadDataSinkBase sink = (UploadDataSinkBase) this.target;
                String debugString = (String) this.first;
                CheckedRunnable callback = (CheckedRunnable) this.second;
                // The trace section must be closed on every path; the catch below ends it before
                // rethrowing and keeps any end error as suppressed.
                TraceSection.begin("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + debugString + " running callback");
                // The outer catch sees only failures outside callback.run, such as the sink cast,
                // the request read or failWith itself, because the inner catch takes every
                // Throwable from the callback.
                try {
                    // sink is declared as UploadDataSinkBase but must be a UrlRequestUploadSink
                    // here, or the cast throws into the outer catch.
                    FallbackUrlRequest request = ((UrlRequestUploadSink) sink).request;
                    // Errors from the callback do not escape; they fail the request instead.
                    try
                    {
                        callback.run();
                    }
                    catch (Throwable t) {
                        request.failWith(new UploadCallbackException("Exception received from UploadDataProvider", t));
                    }
                } catch (Throwable t) {
                    try {
                        Trace.endSection();
                    }
                    catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    // The original throwable is rethrown, so the caller sees it and not an error
                    // from endSection.
                    throw t;
                }
                // On the normal path, including after a callback failure that failWith handled,
                // the section is ended exactly once here.
                Trace.endSection();
                return;
            }
            case 23: {
                FallbackUrlRequest request = (FallbackUrlRequest) this.target;
                String uri = (String) this.first;
                // If currentUrl or uri is malformed, URI.create or resolve throws
                // IllegalArgumentException before pendingRedirectUrl or urlChain change.
                RedirectSink sink = (RedirectSink) this.second;
                // The redirect target is resolved against the current URL, so a relative location
                // works: current .../a/b with "c" gives .../a/c.
                request.pendingRedirectUrl = URI.create(request.currentUrl).resolve(uri).toString();
                // The chain gets the new URL before transitionState is called.
                request.urlChain.add(request.pendingRedirectUrl);
                // The TaskDispatcher holds the request and the sink, and transitionState receives
                // it together with the two state values.
                request.transitionState(2, 3, new TaskDispatcher(3, request, sink));
                return;
            }
            case 24: {
                RequestCallbackWrapper wrapper = (RequestCallbackWrapper) this.target;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) this.first;
                CronetException cronetException = (CronetException) this.second;
                // request is read once from the wrapper and used for the callback, the error
                // report and the engine counter.
                FallbackUrlRequest request = wrapper.request;
                // Callback exceptions are reported, not thrown, so finish() and the active-request
                // decrement always run.
                try {
                    // Only Exception is caught here; a Throwable that is not an Exception leaves
                    // before finish and the decrement run.
                    wrapper.callback.onFailed(request, urlResponseInfo, cronetException);
                } catch (Exception e) {
                    FallbackUrlRequest.reportCallbackException(request, "onFailed", e);
                }
                wrapper.finish();
                // The counter is atomic, so completions on different threads each lower it by
                // exactly one; the returned value is unused.
                request.engine.activeRequestCount.decrementAndGet();
                return;
            }
            case 25:
                LoadOperationState.b((LoadOperationState) this.target, (UnityAds.UnityAdsLoadError) this.first, (String) this.second);
                return;
            case 27:
                MaxAdViewImpl.l((MaxAdViewImpl) this.target, (com.applovin.impl.mediation.ads.a.a_2) this.first, (com.applovin.impl.i) this.second);
                return;
            case 28:
                MaxFullscreenAdImpl.b.d((MaxFullscreenAdImpl.b) this.target, (com.applovin.impl.e3) this.first, (MaxAd) this.second);
                return;
            /**
             * Tags 6, 7 and 26, and any value outside 0 to 28, arrive here, so their fields must
             * fit these casts.
             */
            default:
                MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b) this.target, (String) this.first, (MaxError) this.second);
                return;
import android.content.Context;
import android.content.Intent;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.A3;
import com.inmobi.media.Ao;
import com.inmobi.media.Ik;
import com.ironsource.Fa;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;
import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.util.LogEntry;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.concurrent.ThreadPoolExecutor;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;
import org.json.JSONException;
