package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.app.webview.MainActivity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Handles native and banner ad commands for one bridge. The bridge context must be a MainActivity,
 * or the casts throw ClassCastException.
 */
public final class NativeAdBridge {
    public final AdMobBridge bridge;
    public dramerex.wm1 nativeAd;
    public AdViewContainer adView;
    public FrameLayout bannerContainer;
    public boolean loading = false;
    public Boolean loaded = false;

    public NativeAdBridge(AdMobBridge adMobBridge) {
        this.bridge = adMobBridge;
    }

    /**
     * Returns 0 when the app package has no resource with that name and type.
     */
    public final int getResourceId(String name, String defType) {
        Context application = ((MainActivity) this.bridge.context).getApplication();
        String packageName = application.getPackageName();
        return application.getResources().getIdentifier(name, defType, packageName);
    }

    public final void clearAdOnUiThread() {
        MainActivity activity = (MainActivity) this.bridge.context;
        activity.runOnUiThread(new ActionRunnable(this, 8));
    }

    /**
     * Unknown actions are ignored and send no error event.
     */
    public final void handleCommand(String adUnitId, String action, JSONObject params) {
        MainActivity activity = (MainActivity) this.bridge.context;
        if (TextUtils.equals(action, "prepare")) {
            // A finished ad is reported as loaded again and no new request is issued.
            if (this.nativeAd != null && !this.loading) {
                this.bridge.sendAction("loaded", params);
                return;
            } else if (TextUtils.equals(params.optString("format", "native"), "banner")) {
                JSONObject optJSONObject = params.optJSONObject("position");
                if (optJSONObject != null) {
                    activity.runOnUiThread(new TaskRunnable3(this, adUnitId, optJSONObject, params, 17));
                    return;
                } else {
                    this.bridge.sendErrorEvent("Position required for banner format", params);
                    return;
                }
            } else {
                // The validation failure path below resets this flag, so a later prepare can start
                // a new load.
                this.loading = true;
                NativeRequestBuilder builder = new NativeRequestBuilder(adUnitId, Collections.singletonList(NativeAdType.NATIVE));
                builder.adOptions = new AdOptions(true, false, false);
                AdRequestUtils.applyJson(builder, params, activity.getCurrentUrl());
                NativeRequest request = builder.build();
                NativeLoadCallback callback = new NativeLoadCallback(this, params);
                List adTypes = request.adTypes;
                List customFormatIds = request.customFormatIds;
                // Validate the requested ad types before starting the load.
                Object result;
                if (adTypes.isEmpty()) {
                    result = new dramerex.nq0("Native ad types cannot be empty.", dramerex.i71.INVALID_REQUEST);
                } else if (adTypes.contains(NativeAdType.CUSTOM_NATIVE) && customFormatIds.isEmpty()) {
                    result = new dramerex.nq0("When requesting custom native ads, you must set at least one custom format ID.",
                            dramerex.i71.INVALID_REQUEST);
                } else if (adTypes.contains(NativeAdType.BANNER) && adTypes.size() == 1) {
                    result = new dramerex.nq0("A native ad request for banner ads only is not allowed. Suggested action: Use BannerAd to request banner ads.",
                            dramerex.i71.INVALID_REQUEST);
                } else if (adTypes.contains(NativeAdType.BANNER)) {
                    result = new dramerex.nq0("When requesting a banner ad, you must set at least one AdSize. Suggested action: Call NativeRequest.setAdSizes() with at least one ad size.",
                            dramerex.i71.INVALID_REQUEST);
                } else {
                    // Unused custom format IDs only log a warning, and the request still proceeds.
                    if (!customFormatIds.isEmpty() && !adTypes.contains(NativeAdType.CUSTOM_NATIVE)) {
                        dramerex.gq0.c("Custom native ad format IDs were provided, but custom native ads were not requested.", null);
                    }
                    result = new dramerex.pq0(Unit.INSTANCE);
                }
                // Any failure result stops the load and reports its message through the bridge.
                if (result instanceof dramerex.jq0) {
                    AdErrorCode errorCode = AdErrorCode.INTERNAL_ERROR;
                    String message = ErrorFormatter.describe((dramerex.jq0) result);
                    this.loading = false;
                    this.bridge.sendErrorEvent(message, params);
                    return;
                }
                // The component is resolved lazily. The load runs through its shared queue with
                // preload and retry off and one ad requested.
                LazyValue componentValue = dramerex.aq0.c;
                dramerex.u81 loadQueue = (dramerex.u81) ((dramerex.x80) componentValue.getValue()).u2.get();
                dramerex.x80 component = (dramerex.x80) componentValue.getValue();
                dramerex.ec2 loadConfig = ((AdLoadRequestBuilder) ((AdLoadRequestBuilder) ((AdLoadRequestBuilder) ((AdLoadRequestBuilder) ((AdLoadRequestBuilder) new dramerex.eb0(component.c).a((AdRequestBase) request)).setRequest(request))
                        .setNativeSpec((NativeRequestSpec) request).setRequest(request).setFormat(dramerex.si2.NATIVE)).setPreload(false)).setRetry(false)).setAdCount(1).prepare().build();
                // The callback carries the original params, so completion events reach the same
                // caller.
                loadQueue.a((Function1) new LoadAdTask(loadConfig, callback, null));
                return;
            }
        } else if (TextUtils.equals(action, "show")) {
            // Show needs a position object. Without one, an error is reported and nothing is
            // displayed.
            JSONObject optJSONObject2 = params.optJSONObject("position");
            if (optJSONObject2 != null) {
                activity.runOnUiThread(new DispatchTask(this, params, optJSONObject2, 3));
            } else {
                this.bridge.sendErrorEvent("Position required", params);
            }
        } else if (TextUtils.equals(action, "hide")) {
            FrameLayout frameLayout = this.bannerContainer;
            if (frameLayout != null) {
                // 8 is View.GONE. Hide does nothing until a banner container exists.
                frameLayout.setVisibility(8);
                this.bannerContainer.setClickable(false);
            }
        } else if (TextUtils.equals(action, "remove")) {
            // Removal is posted to the UI thread, so it may run after this method returns.
            clearAdOnUiThread();
        }
    }
}
