// Outside the build: cases and members of src/main/java/unnamed/TaskRunnable.java that nothing in the app uses (third-party code), moved unchanged.
    /**
     * Fixed to kind 3. The request goes into argument and the error into target, the reverse of
     * the parameter order. Case 3 reads them that way.
     */
    public TaskRunnable(final com.ironsource.re request, final IronSourceError error)
    {
        // Case 3 is the only reader of this pair. It calls Ae.j with argument first, so the
        // swapped storage restores the parameter order.
        this.kind = 3;
        this.argument = request;
        this.target = error;
    }

            case 0:
            {
                // As in the other forwarding cases, target and argument are cast on every run. A
                // value that does not match the kind throws ClassCastException before the call.
                A9.c((IronSourceError)this.target, (A9)this.argument);
                break;
            }

            case 1:
            {
                // Cases 0 and 1 both hold an A9 in argument and differ only in target, an error or
                // an InterstitialAd.
                A9.b((InterstitialAd)this.target, (A9)this.argument);
                break;
            }

            case 2:
            {
                AdInstanceOwner delegate = (AdInstanceOwner)this.target;
                JSONObject data = (JSONObject)this.argument;
                AdInstance adInstance = delegate.adInstance;
                // The current ad is cleared first, and the closed event is then sent with the JSON
                // data exactly as it came in.
                adInstance.currentAd = null;
                adInstance.sendEvent("closed", data);
                break;
            }

            case 3:
            {
                Ae.j((com.ironsource.re)this.argument, (IronSourceError)this.target);
                break;
            }

            case 4:
            {
                ((EventDispatcher)this.target).dispatch((DispatchedEvent)this.argument);
                break;
            }

            case 5:
            {
                RequestFinishedListener observer = (RequestFinishedListener)this.target;
                FinishedRequest result = (FinishedRequest)this.argument;

                // Observer exceptions are logged and swallowed, so a failing observer cannot break
                // the thread running this task.
                try
                {
                    observer.onRequestFinished(result);
                }
                catch(Exception e)
                {
                    // Only Exception is caught here, so an Error thrown by the observer still
                    // leaves run.
                    Log.e("HttpEngineWrapper", "Exception thrown from observation task", e);
                }
                break;
            }

            case 6:
            {
                AndroidPlatform.a((AndroidPlatform)this.target, (PlatformCallback)this.argument);
                break;
            }

            case 7:
            {
                CompletionHook reel = (CompletionHook)this.target;
                Runnable task = (Runnable)this.argument;

                // onDone runs even if the task throws. The exception still propagates afterwards.
                try
                {
                    task.run();
                }
                finally
                {
                    reel.onDone();
                }

                break;
            }

            case 8:
            {
                Integer b = (Integer)this.target;
                List list = (List)this.argument;

                // getClass is used as a null check. A null list throws a NullPointerException
                // before the history is read or changed.
                list.getClass();
                // Only codes that are tracked and not excluded are counted. The list is prepended,
                // newest first.
                if (!CollectionsKt.u(CodeHistory.excludedCodes, b) && CollectionsKt.u(CodeHistory.trackedCodes, b))
                {
                    // After five prepends, the next matching run clears the history and resets the
                    // count instead of adding. So the history holds at most five batches.
                    if (CodeHistory.recordCount >= 5)
                    {
                        // Example: with recordCount at 4, a matching run prepends and makes it 5.
                        // The next matching run clears the list and sets it to 0, and the one
                        // after that prepends again and makes it 1.
                        CodeHistory.entries().clear();
                        CodeHistory.recordCount = 0;
                    }
                    else
                    {
                        // addAll at index 0 keeps the batch's own order and places the whole batch
                        // ahead of earlier ones.
                        CodeHistory.entries().addAll(0, (Collection<Integer>)list);
                        CodeHistory.recordCount++;
                    }
                }

                break;
            }

            case 9:
            {
                // Cases 9 to 12 only pass target and argument to static methods, and all their
                // work happens there.
                AppLovinAdServiceImpl.e((AppLovinAdLoadListener)this.target, (com.applovin.impl.sdk.ad.b)this.argument);
                break;
            }

            case 10:
            {
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener)this.target, (AppLovinAd)this.argument);
                break;
            }

            case 11:
            {
                AppLovinFullscreenActivity.e((AppLovinFullscreenActivity)this.target, (Long)this.argument);
                break;
            }

            case 12:
            {
                AppLovinFullscreenActivity.f((AppLovinFullscreenActivity)this.target, (com.applovin.impl.p2)this.argument);
                break;
            }

            case 17:
            {
                ApsAdViewImpl adView = (ApsAdViewImpl)this.target;
                String url = (String)this.argument;
                // Cases 17 and 18 each pass a URL string, with a different ad view type, to that
                // type's own static method.
                ApsAdViewImpl.e(adView, url);
                break;
            }

            case 18:
            {
                ApsAdViewWebBridge adView = (ApsAdViewWebBridge)this.target;
                String url = (String)this.argument;
                ApsAdViewWebBridge.a(adView, url);
                break;
            }

            case 19:
            {
                PlayerEventSource source = (PlayerEventSource)this.target;
                // The empty block waits until any current holder of the monitor releases it before
                // continuing.
                synchronized((SyncMonitor)this.argument)
                {

                }
                // The player is read only after the monitor has been acquired and released.
                PlayerController controller = source.player;

                int a = TimeUtil.apiLevel;
                AnalyticsDispatcher analytics = controller.core.analytics;
                // The event time comes from the period queue's reading period, and the event is
                // sent with code 1013 and a ListenerEvent of kind 10.
                analytics.sendEvent(analytics.eventTimeFor((PeriodId)analytics.periodQueue.readingPeriod), 1013, new ListenerEvent(10));
                break;
            }

            case 21:
            {
                BaseAdLoader loader = (BaseAdLoader)this.target;
                AdAsset adAsset = (AdAsset)this.argument;

                // The asset goes, together with its loader, to the download listener's static
                // method b.
                BaseAdLoader$assetDownloadListener$1.b(loader, adAsset);

                break;
            }

            case 22:
            {
                BiddingBaseManager manager = (BiddingBaseManager)this.target;
                BiddingSignals signals = (BiddingSignals)this.argument;

                // Cases 22 and 23 call a or b of BiddingBaseManager. Which one depends on whether
                // the signals arrive as a BiddingSignals object or as a String.
                BiddingBaseManager.a(manager, signals);

                break;
            }

            case 23:
            {
                BiddingBaseManager manager = (BiddingBaseManager)this.target;
                String signals = (String)this.argument;

                BiddingBaseManager.b(manager, signals);

                break;
            }

            case 24:
            {
                String eventName = (String)this.target;
                Bundle parameters = (Bundle)this.argument;

                // Does nothing once the crash shield has disabled this helper class. Any throwable
                // goes to the shield instead of propagating.
                if(!CrashShield.disabled.contains(AppEventsHelper.class))
                {
                    try
                    {
                        // getClass is a null check inside the try, so a null event name reaches
                        // CrashShield.handle rather than the caller.
                        eventName.getClass();

                        final Context context = com.facebook.r.a();
                        // A new logger is built on every run from the context that
                        // com.facebook.r.a returns, with null as its second argument.
                        final com.facebook.appevents.k logger = new com.facebook.appevents.k(context, null);

                        logger.d(parameters, eventName);
                    }
                    catch (Throwable throwable2)
                    {
                        CrashShield.handle(AppEventsHelper.class, throwable2);
                    }
                }
                break;
            }

            case 25:
            {
                ComponentActivity activity = (ComponentActivity)this.target;
                androidx.activity.a callback = (androidx.activity.a)this.argument;
                ComponentActivity._access$addObserverForBackInvoker(activity, callback);
                break;
            }

            case 26:
            {
                LazySupplier lazySupplier = (LazySupplier)this.target;
                ValueProvider value = (ValueProvider)this.argument;

                // The placeholder means no value has been provided yet. A second call is only
                // reported.
                if(lazySupplier.value == LazySupplier.SUPPLIER_PLACEHOLDER)
                {
                    final ValueListener listener;
                    // Listener swap and value store happen under the lock. The listener is then
                    // called outside it.
                    synchronized (lazySupplier)
                    {
                        listener = lazySupplier.listener;
                        lazySupplier.listener = null;
                        // The stored value is the provider object itself, not anything it
                        // produces.
                        lazySupplier.value = value;
                    }

                    // The lock is already released, so other threads synchronizing on lazySupplier
                    // are not blocked while onValue runs.
                    listener.onValue(value);
                }
                else {
                    // A repeated call changes neither the value nor the listener.
                    Logger2.report("provide() can be called only once.");
                }
                break;
            }

            case 27:
            {
                LazyProviderSet brokerOnceListener = (LazyProviderSet)this.target;
                ValueProvider t = (ValueProvider)this.argument;

                synchronized (brokerOnceListener)
                {
                    // Until values exists, providers are queued. After that, each one is resolved
                    // right away while the lock is held.
                    if(brokerOnceListener.values == null)
                    {
                        // Queued providers are not called here. get runs only for providers that
                        // arrive after values exists.
                        brokerOnceListener.pendingProviders.add(t);
                    }
                    else {
                        // get runs while the lock is held, so a slow provider delays every other
                        // thread synchronizing on the same set.
                        brokerOnceListener.values.add(t.get());
                    }
                }
                break;
            }

            case 28:
            {
                FlagCollector collector = (FlagCollector)this.target;
                String methodName = (String)this.argument;

                // The method name is always recorded with Boolean.FALSE, and this kind never
                // records TRUE.
                collector.record(methodName, Boolean.FALSE);
                break;
            }

            default:
            {
                // Every kind not listed, such as 13 to 16 or 20, lands here and needs a
                // CrashReporter in target and a String in argument.
                CrashReporter manager = (CrashReporter)this.target;
                String className = (String)this.argument;
                UserMetadata userProperty = manager.session.userMetadata;

                // getClass serves as a null check on the metadata before the lock is taken.
                userProperty.getClass();
                // The value is capped at 1024 characters before it is compared.
                String truncatedValue = StringLimits.truncate(1024, className);

                synchronized ((AtomicMarkableReference)userProperty.userId)
                {
                    String oldValue = (String)((AtomicMarkableReference)userProperty.userId).getReference();
                    // Two nulls count as equal, and a null against a non-null counts as a change.
                    // For example, old abc and new abc is no change, while old null and new abc is
                    // a change.
                    boolean valueChanged = !(truncatedValue == null ? oldValue == null : truncatedValue.equals(oldValue));
                    // An unchanged value returns early, so no metadata task is queued. A change
                    // stores the value with its mark set to true.
                    if(valueChanged)
                    {
                        ((AtomicMarkableReference)userProperty.userId).set(truncatedValue, true);
                    }
                    else {
                        // return leaves run itself, not just the switch, so the submit below is
                        // skipped.
                        return;
                    }
                }
                ((WorkQueue)((ExecutorPair)userProperty.executor).worker).submit(new MetadataTask(userProperty, 23));
                break;
            }
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import androidx.activity.ComponentActivity;
import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.ironsource.A9;
import com.ironsource.Ae;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.interstitial.InterstitialAd;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.model.AdAsset;
import com.vungle.ads.internal.platform.AndroidPlatform;

import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicMarkableReference;

import kotlin.collections.CollectionsKt;
