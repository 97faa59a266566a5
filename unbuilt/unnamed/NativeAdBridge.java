// Moved from src/main/java/unnamed/NativeAdBridge.java: the GMA SDK's native request checks and load queue inlined; replaced by NativeAdLoader.load (the stand-in checks the request).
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
