/*
 * Handles ad commands for one ad unit, chosen by an action string: prepare, show, hide or remove.
 * Prepare has three paths: it reports an already held native ad, hands banner setup to the UI
 * thread, or starts a native ad load whose callback holds this object and the params. Show and
 * remove run their work on the UI thread, while hide changes the banner container on the calling
 * thread. Events and errors go back through the bridge together with the caller's params.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.app.webview.MainActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;

import java.util.Collections;

import org.json.JSONObject;

public final class NativeAdBridge {
    public final AdMobBridge bridge;
    /**
     * A non-null value with no load in progress makes prepare answer loaded without sending a new
     * request.
     */
    public NativeAd nativeAd;
    public BannerAdView adView;
    public FrameLayout bannerContainer;
    public boolean loading = false;
    public Boolean loaded = false;

    public NativeAdBridge(AdMobBridge adMobBridge) {
        this.bridge = adMobBridge;
    }

    /**
     * Looks up a resource id by name and type in the application's own package.
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public final int getResourceId(String name, String defType) {
        Context application = ((MainActivity) this.bridge.activity).getApplication();
        String packageName = application.getPackageName();
        return application.getResources().getIdentifier(name, defType, packageName);
    }

    /**
     * Does no work itself: it posts ActionRunnable with variant 8 to the UI thread and returns at
     * once.
     */
    public final void clearAdOnUiThread() {
        MainActivity activity = (MainActivity) this.bridge.activity;
        activity.runOnUiThread(new ActionRunnable(this, 8));
    }

    public final void handleCommand(String adUnitId, String action, JSONObject params) {
        MainActivity activity = (MainActivity) this.bridge.activity;
        if (TextUtils.equals(action, "prepare")) {
            // A held ad is reported again only while no load is running. Otherwise the code falls
            // through to the format check below.
            if (this.nativeAd != null && !this.loading) {
                this.bridge.sendEvent("loaded", params);
                return;
            } else if (TextUtils.equals(params.optString("format", "native"), "banner")) {
                JSONObject position = params.optJSONObject("position");
                // Banner setup needs a position object. Without one the bridge gets an error and
                // no request is made.
                if (position != null) {
                    activity.runOnUiThread(new TaskRunnable3(this, adUnitId, position, params, 17));
                    return;
                } else {
                    this.bridge.sendError("Position required for banner format", params);
                    return;
                }
            } else {
                // NativeLoadCallback resets this flag on either answer, so a later prepare can
                // start a new load after a failure.
                this.loading = true;
                NativeAdRequest.Builder builder = new NativeAdRequest.Builder(adUnitId, Collections.singletonList(NativeAd.NativeAdType.NATIVE));
                builder.setVideoOptions(new VideoOptions(true, false, false));
                AdJsonHelper.applyRequestOptions(builder, params, activity.getCurrentUrl());
                NativeAdRequest request = builder.build();
                NativeLoadCallback callback = new NativeLoadCallback(this, params);
                // The outcome goes to NativeLoadCallback, which holds this object and the original
                // params for reporting back.
                NativeAdLoader.load(request, callback);
                return;
            }
        } else if (TextUtils.equals(action, "show")) {
            JSONObject position = params.optJSONObject("position");
            if (position != null) {
                // Show also requires a position. DispatchTask receives both params and position
                // and runs on the UI thread.
                activity.runOnUiThread(new DispatchTask(this, params, position, 3));
            } else {
                this.bridge.sendError("Position required", params);
            }
        } else if (TextUtils.equals(action, "hide")) {
            FrameLayout frameLayout = this.bannerContainer;
            if (frameLayout != null) {
                // Hide does nothing until a banner container exists.
                frameLayout.setVisibility(View.GONE);
                this.bannerContainer.setClickable(false);
            }
        } else if (TextUtils.equals(action, "remove")) {
            // Any action other than the four named here falls through and is ignored without an
            // error event.
            clearAdOnUiThread();
        }
    }
}
