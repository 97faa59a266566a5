package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.amazon.aps.ads.util.adview.ApsAdViewImpl;
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge;
import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.app.webview.Providers.Ads.MaxHeightFrameLayout;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.appsflyer.AppsFlyerLib;
import com.biwenger.app.R;
import com.google.firebase.messaging.RemoteMessage;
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

import org.json.JSONObject;

/**
 * Runs one of many deferred actions chosen by kind. The kind must match the types held in target
 * and argument, or the casts in run() throw ClassCastException.
 */
public final class TaskRunnable implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Fixed to kind 3. The request goes into argument and the error into target, the reverse of
     * the parameter order. Case 3 reads them that way.
     */
    public TaskRunnable(final com.ironsource.re request, final IronSourceError error)
    {
        this.kind = 3;
        this.argument = request;
        this.target = error;
    }

    /**
     * argument1 is stored as target and argument2 as argument.
     */
    public TaskRunnable(final int kind, final Object argument1, final Object argument2)
    {
        super();
        this.kind = kind;
        this.target = argument1;
        this.argument = argument2;
    }

    @Override
    public void run()
    {
        switch (this.kind)
        {
            case 0:
            {
                A9.c((IronSourceError)this.target, (A9)this.argument);
                break;
            }

            case 1:
            {
                A9.b((InterstitialAd)this.target, (A9)this.argument);
                break;
            }

            case 2:
            {
                AdInstanceOwner delegate = (AdInstanceOwner)this.target;
                JSONObject data = (JSONObject)this.argument;
                AdInstance adInstance = delegate.adInstance;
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

                list.getClass();
                // Only codes that are tracked and not excluded are counted. The list is prepended,
                // newest first.
                if (!CollectionsKt.u(CodeHistory.excludedCodes, b) && CollectionsKt.u(CodeHistory.trackedCodes, b))
                {
                    // After five prepends, the next matching run clears the history and resets the
                    // count instead of adding. So the history holds at most five batches.
                    if (CodeHistory.recordCount >= 5)
                    {
                        CodeHistory.entries().clear();
                        CodeHistory.recordCount = 0;
                    }
                    else
                    {
                        CodeHistory.entries().addAll(0, (Collection<Integer>)list);
                        CodeHistory.recordCount++;
                    }
                }

                break;
            }

            case 9:
            {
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

            case 13:
            {
                AppOpenLoadCallback delegate = (AppOpenLoadCallback)this.target;
                LoadError error = (LoadError)this.argument;

                // State is reset before the error is reported. Code 3 with message "timeout" is
                // sent as "#3: timeout".
                AppOpen.isShowingAd = false;
                delegate.appOpen.appOpenAd = null;
                MainActivity.keepTimers = false;
                delegate.appOpen.host.sendErrorEvent("#" + error.code + ": " + error.message, delegate.appOpen.requestParams);
                break;
            }

            case 14:
            {
                Application app = (Application)this.target;
                RemoteMessage message = (RemoteMessage)this.argument;

                app.handleRemoteMessage(message, (String)null);
                break;
            }

            case 15:
            {
                Application app = (Application)this.target;
                String token = (String)this.argument;
                MainActivity activity = MainActivity.instance;

                // An empty token starts a refresh thread. A non-empty one is applied on the UI
                // thread.
                if(activity != null)
                {
                    if(TextUtils.isEmpty(token))
                    {
                        final TokenRefreshThread thread = new TokenRefreshThread(activity, 0);
                        thread.start();
                    }
                    else {
                        activity.runOnUiThread(new TokenUpdateTask(activity, "fcm", token, 0));
                    }
                }
                else {
                    // Retry once the main activity is available
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // Re-posts this same task every 10 seconds for as long as no main activity
                    // exists.
                    handler.postDelayed((Runnable)new TaskRunnable(15, (Object)app, (Object)token), 10000L);
                }

                break;
            }

            case 16:
            {
                Boolean ignoreTags = (Boolean)this.target;
                Application application = (Application)this.argument;

                final JSONObject sdksAvailable = AppConfig.settings.optJSONObject("SDKs");

                // AppsFlyer starts unless the "SDKs" object sets "appsflyer" to false. A missing
                // object or key counts as enabled, and ignoreTags forces it on.
                if(sdksAvailable == null || sdksAvailable.optBoolean("appsflyer", true) || ignoreTags)
                {
                    if(Application.debugEnabled)
                    {
                        AppsFlyerLib.getInstance().setDebugLog(true);
                    }

                    AppsFlyerLib.getInstance().init(application.getString(R.string.appsflyer_dev_key), new AppsFlyerListener(), application);
                    AppsFlyerLib.getInstance().start(application);

                    // Set only after both init and start have returned.
                    AppsFlyerState.initialized = true;
                }

                break;
            }

            case 17:
            {
                ApsAdViewImpl adView = (ApsAdViewImpl)this.target;
                String url = (String)this.argument;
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
                PlayerController controller = source.player;

                int a = TimeUtil.apiLevel;
                AnalyticsDispatcher analytics = controller.core.analytics;
                analytics.sendEvent(analytics.eventTimeFor((PeriodId)analytics.periodQueue.readingPeriod), 1013, new ListenerEvent(10));
                break;
            }

            case 20:
            {
                BannerController adView = (BannerController)this.target;
                View adViewParam = (View)this.argument;

                MaxHeightFrameLayout adContainer = ((Activity)adView.context).findViewById(R.id.ad_container);

                // Runs only when the view is not already inside the container, so repeated runs do
                // not rebuild it.
                if(adViewParam.getParent() != adContainer)
                {
                    // Caps the container at a fraction of screen height, truncated to whole
                    // pixels. A fraction of 0.1 on a 2400-pixel screen gives 240.
                    adContainer.setMaxHeight((int)(adView.displayMetrics().heightPixels * BannerController.maxHeightFraction));
                    adContainer.removeAllViews();
                    // A child that still has a parent cannot be added, so it is detached first.
                    // Failures are reported, not rethrown.
                    try {
                        if(adViewParam.getParent() instanceof ViewGroup)
                        {
                            ((ViewGroup)adViewParam.getParent()).removeView(adViewParam);
                        }
                    }
                    catch(Throwable throwable)
                    {
                        AndroidUtils.reportError(throwable);
                    }

                    adContainer.addView(adViewParam);

                    Logger2 insetsListener = new Logger2(7);
                    WeakHashMap views = ViewState.views;
                    ViewInsets.setListener(adContainer, insetsListener);

                    adView.currentView = adViewParam;
                }
                break;
            }

            case 21:
            {
                BaseAdLoader loader = (BaseAdLoader)this.target;
                AdAsset adAsset = (AdAsset)this.argument;

                BaseAdLoader$assetDownloadListener$1.b(loader, adAsset);

                break;
            }

            case 22:
            {
                BiddingBaseManager manager = (BiddingBaseManager)this.target;
                BiddingSignals signals = (BiddingSignals)this.argument;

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
                        eventName.getClass();

                        final Context context = com.facebook.r.a();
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
                        lazySupplier.value = value;
                    }

                    listener.onValue(value);
                }
                else {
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
                        brokerOnceListener.pendingProviders.add(t);
                    }
                    else {
                        brokerOnceListener.values.add(t.get());
                    }
                }
                break;
            }

            case 28:
            {
                FlagCollector collector = (FlagCollector)this.target;
                String methodName = (String)this.argument;

                collector.record(methodName, Boolean.FALSE);
                break;
            }

            default:
            {
                CrashReporter manager = (CrashReporter)this.target;
                String className = (String)this.argument;
                UserMetadata userProperty = manager.session.userMetadata;

                userProperty.getClass();
                // The value is capped at 1024 characters before it is compared.
                String truncatedValue = StringLimits.truncate(1024, className);

                synchronized ((AtomicMarkableReference)userProperty.userId)
                {
                    String oldValue = (String)((AtomicMarkableReference)userProperty.userId).getReference();
                    boolean valueChanged = !(truncatedValue == null ? oldValue == null : truncatedValue.equals(oldValue));
                    // An unchanged value returns early, so no metadata task is queued. A change
                    // stores the value with its mark set to true.
                    if(valueChanged)
                    {
                        ((AtomicMarkableReference)userProperty.userId).set(truncatedValue, true);
                    }
                    else {
                        return;
                    }
                }
                ((WorkQueue)((ExecutorPair)userProperty.executor).worker).submit(new MetadataTask(userProperty, 23));
                break;
            }
        }
    }
}
