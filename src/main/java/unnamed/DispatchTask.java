package unnamed;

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

/**
 * One Runnable type carries many deferred calls. opCode selects the branch, and each branch casts
 * target, payload and extra to its own types, so a mismatched pairing fails with
 * ClassCastException only when run.
 */
public final class DispatchTask implements Runnable {

    public final int opCode;

    public final Object target;
    public final Object payload;
    public final Object extra;

    public DispatchTask(Object target, Object payload, Object extra, int opCode) {
        this.opCode = opCode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int opCode = this.opCode;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (opCode) {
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
            case 3:
                NativeAdBridge nativeAdBridge = (NativeAdBridge) target;
                JSONObject message = (JSONObject) payload;
                JSONObject layout = (JSONObject) extra;
                AdBridge adBridge = nativeAdBridge.bridge;
                MainActivity mainActivity = (MainActivity) adBridge.host;
                NativeAdView nativeAdView = null;
                // The container is built and attached only on the first show. Later calls reuse it
                // and only re-show and reposition it.
                if (nativeAdBridge.bannerContainer == null) {
                    // Format defaults to native. Only the exact value banner takes the preloaded
                    // banner view.
                    if (TextUtils.equals(message.optString("format", "native"), "banner")) {
                        BannerAdHolder bannerAd = nativeAdBridge.adView;
                        if (bannerAd == null) {
                            // An error is reported and nothing is attached when the requested ad
                            // has not loaded.
                            adBridge.sendError("Ad not ready", message);
                            return;
                        } else {
                            nativeAdBridge.bannerContainer = bannerAd;
                        }
                    } else if (nativeAdBridge.nativeAd == null) {
                        adBridge.sendError("Ad not ready", message);
                        return;
                    } else {
                        String design = message.optString("design", "default");
                        // Design picks the layout named ad_ plus the design, or ad_default when
                        // absent. A zero id is treated as a missing layout.
                        int resourceId = nativeAdBridge.getResourceId("ad_" + design, "layout");
                        if (resourceId == 0) {
                            adBridge.sendError("Invalid ad layout: " + design, message);
                            return;
                        } else {
                            nativeAdView = (NativeAdView) mainActivity.getLayoutInflater().inflate(resourceId, null);
                            MediaView mediaView = nativeAdView.getMediaView();
                            nativeAdView.setHeadlineView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_headline", "id")));
                            nativeAdView.setBodyView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_body", "id")));
                            nativeAdView.setCallToActionView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_call_to_action", "id")));
                            nativeAdView.setIconView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_app_icon", "id")));
                            nativeAdView.setPriceView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_price", "id")));
                            nativeAdView.setStarRatingView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_stars", "id")));
                            nativeAdView.setStoreView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_store", "id")));
                            nativeAdView.setAdvertiserView(nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_advertiser", "id")));
                            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAdBridge.nativeAd.getHeadline());
                            if (mediaView != null) {
                                mediaView.setMediaContent(nativeAdBridge.nativeAd.getMediaContent());
                            }
                            if (nativeAdBridge.nativeAd.getBody() == null) {
                                // Visibility 4 is INVISIBLE, which keeps the slot's space so the
                                // layout does not shift. Only the icon uses 8, GONE, which gives
                                // its space up.
                                nativeAdView.getBodyView().setVisibility(4);
                            } else {
                                nativeAdView.getBodyView().setVisibility(0);
                                ((TextView) nativeAdView.getBodyView()).setText(nativeAdBridge.nativeAd.getBody());
                            }
                            if (nativeAdBridge.nativeAd.getCallToAction() == null) {
                                nativeAdView.getCallToActionView().setVisibility(4);
                            } else {
                                nativeAdView.getCallToActionView().setVisibility(0);
                                ((Button) nativeAdView.getCallToActionView()).setText(nativeAdBridge.nativeAd.getCallToAction());
                            }
                            if (nativeAdBridge.nativeAd.getIcon() == null) {
                                nativeAdView.getIconView().setVisibility(8);
                            } else {
                                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAdBridge.nativeAd.getIcon().a);
                                nativeAdView.getIconView().setVisibility(0);
                            }
                            if (nativeAdBridge.nativeAd.getPrice() == null) {
                                nativeAdView.getPriceView().setVisibility(4);
                            } else {
                                nativeAdView.getPriceView().setVisibility(0);
                                ((TextView) nativeAdView.getPriceView()).setText(nativeAdBridge.nativeAd.getPrice());
                            }
                            if (nativeAdBridge.nativeAd.getStore() == null) {
                                nativeAdView.getStoreView().setVisibility(4);
                            } else {
                                nativeAdView.getStoreView().setVisibility(0);
                                ((TextView) nativeAdView.getStoreView()).setText(nativeAdBridge.nativeAd.getStore());
                            }
                            if (nativeAdBridge.nativeAd.getStarRating() == null) {
                                nativeAdView.getStarRatingView().setVisibility(4);
                            } else {
                                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAdBridge.nativeAd.getStarRating().floatValue());
                                nativeAdView.getStarRatingView().setVisibility(0);
                            }
                            if (nativeAdBridge.nativeAd.getAdvertiser() == null) {
                                nativeAdView.getAdvertiserView().setVisibility(4);
                            } else {
                                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAdBridge.nativeAd.getAdvertiser());
                                nativeAdView.getAdvertiserView().setVisibility(0);
                            }
                            nativeAdView.a(nativeAdBridge.nativeAd, mediaView);
                        }
                        nativeAdBridge.bannerContainer = nativeAdView;
                    }
                    ((ViewGroup) mainActivity.findViewById(android.R.id.content)).addView(nativeAdBridge.bannerContainer);
                }
                // Clickable and visible on every call, including reuse of an existing container.
                nativeAdBridge.bannerContainer.setClickable(true);
                nativeAdBridge.bannerContainer.setVisibility(0);
                try {
                    JSONObject size = new JSONObject();
                    // Size is reported in dp: pixels divided by screen density, so 300 px at
                    // density 2.0 gives 150. It reflects the current bounds, taken before the new
                    // layout params below apply.
                    float height = nativeAdBridge.bannerContainer.getHeight();
                    mainActivity.getResources();
                    size.put("height", (int) (height / Resources.getSystem().getDisplayMetrics().density));
                    float width = nativeAdBridge.bannerContainer.getWidth();
                    mainActivity.getResources();
                    size.put("width", (int) (width / Resources.getSystem().getDisplayMetrics().density));
                    message.put("size", size);
                } catch (Exception e) {
                    // A JSON failure only drops the size. The view is still shown and the event
                    // still sent.
                    e.printStackTrace();
                }
                // Position and size come from the layout object in dp, each defaulting to 0 when
                // absent.
                nativeAdBridge.bannerContainer.setX((float) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("x", 0.0d)));
                nativeAdBridge.bannerContainer.setY((float) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("y", 0.0d)));
                ViewGroup.LayoutParams layoutParams = nativeAdBridge.bannerContainer.getLayoutParams();
                layoutParams.width = (int) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("width", 0.0d));
                layoutParams.height = (int) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("height", 0.0d));
                nativeAdBridge.bannerContainer.setLayoutParams(layoutParams);
                // The showed event carries the incoming message, now with the measured size added.
                adBridge.sendEvent("showed", message);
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
    }
}
