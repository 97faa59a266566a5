// Moved from src/main/java/com/app/webview/Providers/Ads/BannerManager.java: old GMA AdView/AdManagerAdView branches, pause/resume (the next-gen BannerAdView has neither) and the old root-view attach, replaced by the ad_container attach of TaskRunnable kind 20.
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
	public AdSize getAdaptativeBannerSize() {
		Display display = _activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
			if (_currentBanner instanceof AdManagerAdView) {
				((AdManagerAdView)_currentBanner).destroy();
			}

	public void onPause() {
		if (_currentBanner != null) {
			if (_currentBanner instanceof AdView) {
				((AdView)_currentBanner).pause();
			}
			if (_currentBanner instanceof AdManagerAdView) {
				((AdManagerAdView)_currentBanner).pause();
			}
		}
	}

	public void onResume() {
		if (_currentBanner != null) {
			if (_currentBanner instanceof AdView) {
				((AdView)_currentBanner).resume();
			}
			if (_currentBanner instanceof AdManagerAdView) {
				((AdManagerAdView)_currentBanner).resume();
			}
		}
	}
					if (_currentBanner instanceof AdManagerAdView) {
						((AdManagerAdView)_currentBanner).destroy();
					}
			View view;
			LinearLayout rootView = (LinearLayout)_activity.findViewById(R.id.activity_main_root_view);
			try {
				// Removes every view carrying the tag, not just the first; any failure is ignored.
				do {
					view = rootView.findViewWithTag(BANNER_VIEW_TAG);
					if (view != null) {
						rootView.removeView(view);
					}
				} while (view != null);
			} catch (Throwable e) {}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerView.setTag(BANNER_VIEW_TAG);

			// addView throws if the view already has a parent, so it is detached first.
			try {
				if (bannerView.getParent() instanceof ViewGroup) {
					((ViewGroup)bannerView.getParent()).removeView(bannerView);
				}
			} catch (Throwable e) {}

			rootView.addView(bannerView, layoutParams);
// Also moved: unused once the banner attach moved to TaskRunnable.
import android.view.Display;
	private static final String BANNER_VIEW_TAG = "bannerView";
		int screenHeight = (int)(outMetrics.heightPixels / outMetrics.density);
