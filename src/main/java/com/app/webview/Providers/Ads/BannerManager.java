package com.app.webview.Providers.Ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewManager;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;

import unnamed.TaskRunnable;

/**
 * Keeps at most one banner view in the ad_container under the WebView, shared through a single static
 * instance.
 */
public class BannerManager {

	public static BannerManager current;
	/**
	 * Largest share of the screen height a banner may take (the adaptive size falls back to the
	 * standard banner above it, and the ad container is capped at it).
	 */
	public static float maxHeightFraction = 0.3f;
	public View adView;
	public Activity context;
	
	private BannerManager(Activity activity) {
		context = activity;
	}
	
	/**
	 * Returns the instance bound to this activity; a new one replaces it when the activity differs
	 * (e.g. a recreated activity), so banners never go into a destroyed activity's layout.
	 */
	public static BannerManager of(Activity activity) {
		if (current == null || current.context != activity) {
			current = new BannerManager(activity);
		}
		return current;
	}
	
	public static Boolean hasInstance() {
		return (current != null);
	}

	public View adView() {
		return adView;
	}

	public DisplayMetrics displayMetrics() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	public AdSize getAdaptativeBannerSize() {
		DisplayMetrics outMetrics = displayMetrics();
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Width in dp for the adaptive size, e.g. 1080 px at density 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);
		AdSize adaptativeSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);

		// Fall back to a standard banner if the adaptive one takes more than 30% of the screen height
		if (adaptativeSize.getHeightInPixels(context) > outMetrics.heightPixels * maxHeightFraction) {
			adaptativeSize = AdSize.BANNER;
		}
		return adaptativeSize;
	}

	public Boolean isVisible() {
		return (adView != null);
	}

	public void onDestroy() {
		if (adView != null) {
			if (adView instanceof BannerAdView) {
				((BannerAdView)adView).destroy();
			}
		}
	}

	public void remove() {
		if (adView != null) {
			context.runOnUiThread(() -> {
				// Checked again because the field may have been cleared between posting and
				// running.
				if (adView != null) {
					ViewManager parent = ((ViewManager)adView.getParent());
					if (parent != null) {
						parent.removeView(adView);
					}
					if (adView instanceof BannerAdView) {
						((BannerAdView)adView).destroy();
					}
					adView = null;
				}
			});
		}
	}

	/**
	 * remove() and the add below are both handed to runOnUiThread in order, so the old banner is
	 * gone before the new one is attached.
	 */
	public void showBanner(View bannerView) {
		if (isVisible()) {
			remove();
		}

		context.runOnUiThread(() -> {
			new TaskRunnable(20, this, bannerView).run();
			// Set only once attached, so isVisible() stays false until the view is in the layout.
			adView = bannerView;
		});
	}

}
