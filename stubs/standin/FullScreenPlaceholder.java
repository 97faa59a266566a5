// Stand-in helper for the full-screen ad stubs (GMA next-gen interstitial, rewarded, app open); it is no SDK class.
// Loading answers through AdLoadCallback on the main thread; show() lays a blank placeholder View over the activity
// content and reports showed and impression; a click on it reports clicked and dismisses it.
package standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

import java.util.function.Function;

public abstract class FullScreenPlaceholder implements Ad {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private boolean shown;
    private boolean destroyed;

    protected FullScreenPlaceholder(AdRequest request) {
        adUnitId = request.getAdUnitId();
    }

    /** Builds the ad for a request, or reports the failure a test asked for; the answer comes on the main thread. */
    public static <T> void load(AdRequest request, AdLoadCallback<T> callback, Function<AdRequest, T> factory) {
        AdStandIn.lastRequest = request;
        String failure = AdStandIn.takeFailure();
        int code = AdStandIn.lastFailureCode();
        if (request.getAdUnitId() == null || request.getAdUnitId().isEmpty()) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit ID")));
        } else if (failure != null) {
            AdStandIn.post(() -> callback.onAdFailedToLoad(new LoadAdError(code, failure)));
        } else {
            T ad = factory.apply(request);
            AdStandIn.post(() -> callback.onAdLoaded(ad));
        }
    }

    protected abstract FullScreenContentEventCallback eventCallback();

    /** Called when the placeholder is closed, before the dismissed callback (rewarded grants its reward here). */
    protected void onClosing() {
    }

    protected void showPlaceholder(Activity activity) {
        FullScreenContentEventCallback callback = eventCallback();
        if (shown || destroyed || AdStandIn.takeShowFailure()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new FullScreenContentError(1, "The ad has already been shown or destroyed."));
            }
            return;
        }
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = AdStandIn.placeholder(activity);
        // A tap reports the click and then closes the ad; with the SDK a click opens the
        // advertiser's page and the ad stays up until the user closes it.
        view.setOnClickListener(v -> {
            FullScreenContentEventCallback current = eventCallback();
            if (current != null) {
                current.onAdClicked();
            }
            content.removeView(view);
            onClosing();
            if (current != null) {
                current.onAdDismissedFullScreenContent();
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
