package com.app.webview.Providers.Ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;

import com.app.webview.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Keeps at most one banner view attached to the main root layout, shared through a single static
 * instance.
 */
public class BannerManager {

	private static BannerManager _instance;
	private static final String BANNER_VIEW_TAG = "bannerView";
	private View _currentBanner;
	private Activity _activity;
	
	private BannerManager(Activity activity) {
		_activity = activity;
	}
	
	/**
	 * The activity is used only on the first call; later calls return the instance bound to that
	 * first activity.
	 */
	public static BannerManager getSingleton(Activity activity) {
		if (_instance == null) {
			_instance = new BannerManager(activity);
		}
		return _instance;
	}
	
	public static Boolean hasInstance() {
		return (_instance != null);
	}

	public View adView() {
		return _currentBanner;
	}

	public AdSize getAdaptativeBannerSize() {
		Display display = _activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int screenHeight = (int)(outMetrics.heightPixels / outMetrics.density);

		// Width in dp for the adaptive size, e.g. 1080 px at density 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);
		AdSize adaptativeSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_activity, adWidth);

		// Fall back to a standard banner if the adaptive one takes more than 30% of the screen height
		if (adaptativeSize.getHeightInPixels(_activity) > screenHeight * 0.3) {
			adaptativeSize = AdSize.BANNER;
		}
		return adaptativeSize;
	}

	public Boolean isVisible() {
		return (_currentBanner != null);
	}

	public void onDestroy() {
		if (_currentBanner != null) {
			if (_currentBanner instanceof AdView) {
				((AdView)_currentBanner).destroy();
			}
			if (_currentBanner instanceof AdManagerAdView) {
				((AdManagerAdView)_currentBanner).destroy();
			}
		}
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

	public void remove() {
		if (_currentBanner != null) {
			_activity.runOnUiThread(() -> {
				// Checked again because the field may have been cleared between posting and
				// running.
				if (_currentBanner != null) {
					ViewManager parent = ((ViewManager)_currentBanner.getParent());
					if (parent != null) {
						parent.removeView(_currentBanner);
					}
					if (_currentBanner instanceof AdView) {
						((AdView)_currentBanner).destroy();
					}
					if (_currentBanner instanceof AdManagerAdView) {
						((AdManagerAdView)_currentBanner).destroy();
					}
					_currentBanner = null;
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

		_activity.runOnUiThread(() -> {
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
			// Set only once attached, so isVisible() stays false until the view is in the layout.
			_currentBanner = bannerView;

		});
	}

}
