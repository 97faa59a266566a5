// Moved from src/main/java/unnamed/DispatchTask.java: third-party lambdas merged into DispatchTask (media player, ironSource, Unity, InMobi, AppLovin, AppsFlyer, Facebook login internals); only case 3 (native ad show) is the app's.
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.webview.MainActivity;
import com.applovin.sdk.AppLovinPostbackListener;
import com.appsflyer.internal.AFa1tSDK;
import com.appsflyer.internal.AFd1wSDK;
import com.appsflyer.internal.AFi1aSDK;
import com.appsflyer.internal.AFj1rSDK;
import com.facebook.FacebookRequestError;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.inmobi.media.Tk;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.O9;
import com.ironsource.Q1;
import com.ironsource.Q1$c;
import com.ironsource.R9;
import com.ironsource.W2;
import com.ironsource.W2$a;
import com.ironsource.Z8;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.core.webview.WebView;

import java.util.List;

import org.json.JSONObject;
            case 0:
                AnalyticsHost analyticsHost = (AnalyticsHost) target;
                ImmutableListBuilder immutableListBuilder = (ImmutableListBuilder) payload;
                PeriodIdentifier mediaPeriodId = (PeriodIdentifier) extra;
                AnalyticsRecorder recorder = analyticsHost.collector;
                ImmutableArray immutableArray = immutableListBuilder.build();
                MediaSchemaBuilder mediaSchemaBuilder = recorder.periodTracker;
                PlaybackPlayer timeline = recorder.player;
                timeline.getClass();
                // Throws NullPointerException when no period tracker exists, before any tracker
                // state changes.
                if (mediaSchemaBuilder == null) {
                    throw null;
                }
                // The queue is replaced wholesale with a copy of the built list.
                mediaSchemaBuilder.queue = ImmutableSequence.copyOf(immutableArray);
                // With an empty list, the playing and reading periods keep their previous values.
                if (!immutableArray.isEmpty()) {
                    mediaSchemaBuilder.playingPeriod = (PeriodIdentifier) immutableArray.get(0);
                    // The reading period is null-checked only when the list is non-empty.
                    mediaPeriodId.getClass();
                    mediaSchemaBuilder.readingPeriod = mediaPeriodId;
                }
                // The current period is derived from the new queue and playing period only when it
                // is unset, so an existing value survives.
                if (((PeriodIdentifier) mediaSchemaBuilder.currentPeriod) == null) {
                    mediaSchemaBuilder.currentPeriod = MediaSchemaBuilder.findCurrentPeriod(timeline, (ImmutableSequence) mediaSchemaBuilder.queue, (PeriodIdentifier) mediaSchemaBuilder.playingPeriod, (TimelinePeriod) mediaSchemaBuilder.period);
                }
                // Runs last so the update sees the queue and periods set above.
                mediaSchemaBuilder.update(((BasePlaybackPlayer) timeline).getCurrentTimeline());
                return;
            case 1:
                EventTarget eventTarget = (EventTarget) target;
                MediaEventListener mediaEventListener = (MediaEventListener) payload;
                MediaLoadInfo loadInfo = (MediaLoadInfo) extra;
                mediaEventListener.onMediaEvent(eventTarget.windowIndex, eventTarget.periodId, loadInfo);
                return;
            case 2:
                EventForwarder eventForwarder = (EventForwarder) target;
                Pair pair = (Pair) payload;
                MediaLoadInfo loadInfo2 = (MediaLoadInfo) extra;
                ((MediaEventRelay) eventForwarder.owner).listener.onMediaEvent((Integer) pair.first, (PeriodIdentifier) pair.second, loadInfo2);
                return;
            case 4:
                Q1$c.b((Q1) target, (String) payload, (Q1.d) extra);
                return;
            case 5:
                R9.b((com.ironsource.ne) target, (InitListener) payload, (com.ironsource.ne) extra);
                return;
            case 6:
                R9.c((InitRequest) target, (Context) payload, (InitListener) extra);
                return;
            case 7:
                SdkProperties.a((IUnityAdsInitializationListener) target, (UnityAds.UnityAdsInitializationError) payload, (String) extra);
                return;
            case 8:
                Tk.b((InMobiUnifiedIdInterface) target, (JSONObject) payload, (Error) extra);
                return;
            case 9:
                UnityAds.a((IUnityAdsShowListener) target, (String) payload, (Throwable) extra);
                return;
            case 10:
                UnityAds.c((IUnityAdsLoadListener) target, (String) payload, (Throwable) extra);
                return;
            case 11:
                W2$a.h((W2) target, (View) payload, (View) extra);
                return;
            case 12:
                WebView.b((WebView) target, (String) payload, (ValueCallback) extra);
                return;
            case 13:
                InitOptions initOptions = (InitOptions) target;
                InitTask initTask = (InitTask) payload;
                Context context = (Context) extra;
                ThreadGuard.check();
                // With background init enabled, the work is handed off. Otherwise it runs here on
                // the calling thread.
                if (Features.backgroundInit.isEnabled()) {
                    TaskDispatch.instance.dispatch(initOptions, new CallbackTask(initTask, 16));
                } else {
                    if (initOptions.fetchUserAgent) {
                        // The returned user agent is not kept. The call is made only when the
                        // options ask for it.
                        WebSettings.getDefaultUserAgent(context.getApplicationContext());
                    }
                    // Completion is posted to the main looper, so the notify task runs on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new NotifyTask(initTask, 29));
                }
                return;
            case 14:
                com.applovin.impl.adview.a.o((com.applovin.impl.adview.a) target, (String) payload, (String) extra);
                return;
            case 15:
                com.applovin.impl.a1.b((com.applovin.impl.a1) target, (com.applovin.impl.w0) payload, (Activity) extra);
                return;
            case 16:
                com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) target, (com.applovin.impl.sdk.network.d) payload, (AppLovinPostbackListener) extra);
                return;
            case 17:
                com.ironsource.c3.b((com.ironsource.c3) target, (O9) payload, (com.ironsource.k8) extra);
                return;
            case 18:
                com.ironsource.cb.u((com.ironsource.cb) target, (LevelPlayAdError) payload, (LevelPlayAdInfo) extra);
                return;
            case 19:
                com.ironsource.cb.g((Activity) target, (com.ironsource.cb) payload, (String) extra);
                return;
            case 20:
                AFa1tSDK.g((AFa1tSDK) target, (Context) payload, (Intent) extra);
                return;
            case 21:
                AFd1wSDK.a((AFd1wSDK) target, (Throwable) payload, (String) extra);
                return;
            case 22:
                AFj1rSDK.e((AFj1rSDK) target, (AFi1aSDK) payload, (Runnable) extra);
                return;
            case 23:
                CustomTabLoginMethodHandler customTabLoginMethodHandler = (CustomTabLoginMethodHandler) target;
                LoginClient.Request request = (LoginClient.Request) payload;
                Bundle bundle = (Bundle) extra;
                try {
                    // If the first call throws, the second call still runs, but with a null bundle
                    // and the exception.
                    customTabLoginMethodHandler.i(bundle, request);
                    customTabLoginMethodHandler.s(request, bundle, null);
                    return;
                } catch (com.facebook.m e) {
                    customTabLoginMethodHandler.s(request, null, e);
                    return;
                }
            case 24:
                NativeAppLoginMethodHandler nativeAppLoginMethodHandler = (NativeAppLoginMethodHandler) target;
                LoginClient.Request request2 = (LoginClient.Request) payload;
                Bundle bundle2 = (Bundle) extra;
                try {
                    nativeAppLoginMethodHandler.i(bundle2, request2);
                    nativeAppLoginMethodHandler.r(bundle2, request2);
                    return;
                } catch (com.facebook.t e) {
                    // Request errors report the error's fields. Any other caught failure reports
                    // only its message, with nulls elsewhere.
                    FacebookRequestError facebookRequestError = e.b;
                    nativeAppLoginMethodHandler.q(request2, facebookRequestError.d, facebookRequestError.a(), String.valueOf(facebookRequestError.b));
                    return;
                } catch (com.facebook.m e) {
                    nativeAppLoginMethodHandler.q(request2, null, e.getMessage(), null);
                    return;
                }
            case 25:
                com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) target, (com.applovin.impl.sdk.ad.b) payload, (com.applovin.impl.sdk.d.b) extra);
                return;
            case 26:
                com.ironsource.dc.Q((com.ironsource.dc) target, (AdapterNativeAdData) payload, (AdapterNativeAdViewBinder) extra);
                return;
            case 27:
                com.ironsource.e2.b((com.ironsource.e2) target, (ImpressionDataListener) payload, (Z8) extra);
                return;
            case 28:
                com.applovin.impl.g1.b((com.applovin.impl.g1) target, (com.applovin.impl.h1) payload, (ResultCallback) extra);
                return;
            // opCode 29 and any unlisted value land here.
            default:
                com.applovin.impl.g1.a((com.applovin.impl.g1) target, (List) payload, (ResultCallback) extra);
                return;
        }
