/*
 * Shows an ad from a NativeAdBridge on top of the activity's content view, then reports it back
 * through the bridge's AdMobBridge. On the first show it builds a container, either from the
 * bridge's banner view or by inflating an "ad_<design>" layout and filling its asset views from
 * the loaded native ad. It caches that container in bannerContainer, so later runs only reshow and
 * reposition it. Each run reports the container's current size in dp inside the message, applies
 * x, y, width and height from the layout JSON, and sends a "showed" event. A missing ad or layout
 * sends an error instead and leaves the container unset.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.webview.MainActivity;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import org.json.JSONObject;

/**
 * Deferred UI work chosen by opCode: 3 shows a native ad
 * (or a native ad in banner format) at the message's position. Each case casts target, payload and
 * extra to its own types.
 */
public final class DispatchTask implements Runnable {

    /**
     * Only 3 is handled; any other value makes run throw IllegalArgumentException.
     */
    public final int opCode;

    /**
     * For opCode 3, target is the NativeAdBridge, payload is the request message echoed back in
     * the event or error, and extra is the layout JSON whose x, y, width and height go through
     * AndroidUtils.dpToPxExact.
     */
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
        switch (opCode) {
            case 3:
                NativeAdBridge nativeAdBridge = (NativeAdBridge) target;
                JSONObject message = (JSONObject) payload;
                JSONObject layout = (JSONObject) extra;
                AdMobBridge adBridge = nativeAdBridge.bridge;
                MainActivity mainActivity = (MainActivity) adBridge.activity;
                NativeAdView nativeAdView = null;
                // The container is built only while bannerContainer is null; once it is set, later
                // runs go straight to reshowing and repositioning, so format and design in later
                // messages have no effect.
                if (nativeAdBridge.bannerContainer == null) {
                    // Only the exact string "banner" picks the banner path; a missing format
                    // defaults to "native", and any other value is treated as native.
                    if (TextUtils.equals(message.optString("format", "native"), "banner")) {
                        BannerAdView bannerAd = nativeAdBridge.adView;
                        if (bannerAd == null) {
                            // On this and the other error returns nothing is added and
                            // bannerContainer stays null, so a later message retries the full
                            // build.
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
                        // The design names the layout resource, e.g. design "card" looks up layout
                        // "ad_card"; a missing design uses "ad_default", and a result of 0 means
                        // no such layout exists.
                        int resourceId = nativeAdBridge.getResourceId("ad_" + design, "layout");
                        if (resourceId == 0) {
                            adBridge.sendError("Invalid ad layout: " + design, message);
                            return;
                        } else {
                            // Inflating with a null root discards the layout root's own params;
                            // adding the view to the content view supplies default ones, which are
                            // read and overwritten at the end of run.
                            nativeAdView = (NativeAdView) mainActivity.getLayoutInflater().inflate(resourceId, null);
                            // Only the media view is null-checked. Every other asset view is
                            // dereferenced below, so each ad layout must contain ad_headline,
                            // ad_body, ad_call_to_action, ad_app_icon, ad_price, ad_stars,
                            // ad_store and ad_advertiser, of the types they are cast to.
                            MediaView mediaView = nativeAdView.findViewById(nativeAdBridge.getResourceId("ad_media", "id"));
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
                                // INVISIBLE keeps the slot's space so the layout does not shift.
                                // Only the icon uses GONE, which gives its space up.
                                nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                            } else {
                                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                                ((TextView) nativeAdView.getBodyView()).setText(nativeAdBridge.nativeAd.getBody());
                            }
                            if (nativeAdBridge.nativeAd.getCallToAction() == null) {
                                nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                            } else {
                                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                                ((Button) nativeAdView.getCallToActionView()).setText(nativeAdBridge.nativeAd.getCallToAction());
                            }
                            if (nativeAdBridge.nativeAd.getIcon() == null) {
                                nativeAdView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAdBridge.nativeAd.getIcon().getDrawable());
                                nativeAdView.getIconView().setVisibility(View.VISIBLE);
                            }
                            if (nativeAdBridge.nativeAd.getPrice() == null) {
                                nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                            } else {
                                nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                                ((TextView) nativeAdView.getPriceView()).setText(nativeAdBridge.nativeAd.getPrice());
                            }
                            if (nativeAdBridge.nativeAd.getStore() == null) {
                                nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                            } else {
                                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                                ((TextView) nativeAdView.getStoreView()).setText(nativeAdBridge.nativeAd.getStore());
                            }
                            if (nativeAdBridge.nativeAd.getStarRating() == null) {
                                nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAdBridge.nativeAd.getStarRating().floatValue());
                                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                            }
                            if (nativeAdBridge.nativeAd.getAdvertiser() == null) {
                                nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                            } else {
                                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAdBridge.nativeAd.getAdvertiser());
                                nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                            }
                            // Registration comes after every asset view has been set and filled,
                            // and it passes the media view even when that view is null.
                            nativeAdView.registerNativeAd(nativeAdBridge.nativeAd, mediaView);
                        }
                        nativeAdBridge.bannerContainer = nativeAdView;
                    }
                    ((ViewGroup) mainActivity.findViewById(android.R.id.content)).addView(nativeAdBridge.bannerContainer);
                }
                // This runs on repeat shows too, so each show restores visibility and clickability
                // whatever they were before.
                nativeAdBridge.bannerContainer.setClickable(true);
                nativeAdBridge.bannerContainer.setVisibility(View.VISIBLE);
                try {
                    JSONObject size = new JSONObject();
                    // The size is read before the new layout params are applied, so it reflects
                    // the previous layout; a view added in this same run has not been laid out yet
                    // and reports 0. Dividing px by the system density gives dp, e.g. 300 px at
                    // density 2.0 reports 150, and the int cast truncates.
                    float height = nativeAdBridge.bannerContainer.getHeight();
                    mainActivity.getResources();
                    size.put("height", (int) (height / Resources.getSystem().getDisplayMetrics().density));
                    float width = nativeAdBridge.bannerContainer.getWidth();
                    mainActivity.getResources();
                    size.put("width", (int) (width / Resources.getSystem().getDisplayMetrics().density));
                    message.put("size", size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Absent x or y values default to 0.0, which places the container at the content
                // view's origin.
                nativeAdBridge.bannerContainer.setX((float) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("x", 0.0d)));
                nativeAdBridge.bannerContainer.setY((float) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("y", 0.0d)));
                ViewGroup.LayoutParams layoutParams = nativeAdBridge.bannerContainer.getLayoutParams();
                // Absent width or height values pass 0.0, and the int cast drops any fractional
                // pixel.
                layoutParams.width = (int) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("width", 0.0d));
                layoutParams.height = (int) AndroidUtils.dpToPxExact(mainActivity, layout.optDouble("height", 0.0d));
                nativeAdBridge.bannerContainer.setLayoutParams(layoutParams);
                // The event carries the same message object, now holding the "size" entry unless
                // building it threw.
                adBridge.sendEvent("showed", message);
                return;
            default:
                throw new IllegalArgumentException("Unknown opCode " + opCode);
        }
    }
}
