/*
 * Runs ad requests that come from the web page as JSON messages with a type, an action and an ad
 * unit id, and reports each step back to the page as a web event. handle waits for the mobile ads
 * SDK initialize callback, then _handle routes by type to the interstitial, rewarded or banner
 * handler. Loaded full-screen ads are held in _interstitial and _rewarded between messages, so
 * prepare must come before show. Banners live in the shared BannerManager. Replies are written
 * into the same JSONObject that came in, and FullScreenCallback clears the held ad when it closes
 * or fails to show.
 */
package com.app.webview.Providers.Ads.Google.AdManager;

import static com.app.webview.Providers.Ads.NativeAds.*;

import android.text.TextUtils;
import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.R;
import com.app.webview.Providers.Ads.BannerManager;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;

import unnamed.AndroidUtils;
import unnamed.WebAppInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

	public static final String TAG = "AdManager";
	public MainActivity host;
	public WebAppInterface handler;
	/** The caller's role code (1 = Ad Manager); host and handler are set by the caller. */
	public final int role;

	public AdManager(int role) {
		this.role = role;
	}

	// Ad variables
	public InterstitialAd _interstitial;
	public RewardedAd _rewarded;

	/**
	 * Fills the builder from the message and returns that same builder. Each "targeting" entry
	 * becomes a string custom targeting pair; optString turns numbers into text, so 5 becomes "5".
	 * "networkExtras" becomes the Google extras bundle, and the page's current URL is set as
	 * content URL when it is not empty.
	 */
	private AdRequest.Builder _createAdRequest(AdRequest.Builder adRequestBuilder, JSONObject ad) {

		JSONObject targetings = ad.optJSONObject("targeting");
		if (targetings != null) {
			Iterator<String> iterator = targetings.keys();

			while (iterator.hasNext()) {
				String field = iterator.next();
				String value = targetings.optString(field);
				adRequestBuilder.putCustomTargeting(field, value);
			}
		}
		JSONObject networkExtras = ad.optJSONObject("networkExtras");
		if (networkExtras != null) {
			adRequestBuilder.setGoogleExtrasBundle(AndroidUtils.jsonToBundle(networkExtras));
		}

		// Contents / contextual
		String currentURL = host.getCurrentUrl();
		if (!TextUtils.isEmpty(currentURL)) {
			adRequestBuilder.setContentUrl(currentURL);
		}
		
		return adRequestBuilder;
	}

	/**
	 * "type" and "action" are required, and a missing one throws and is replied as an error. A
	 * missing "id" becomes the empty string. An unknown type is only logged, and the page gets no
	 * reply.
	 */
	private void _handle(JSONObject ad) {
		try {
			String type = ad.getString("type");
			String id = ad.optString("id");
			String action = ad.getString("action");

			if (TextUtils.equals(type, TYPE_INTERSTITIAL)) {
				_handleInterstitial(action, id, ad);
			} else if (TextUtils.equals(type, TYPE_REWARDED_VIDEO)) {
				_handleRewardedVideo(action, id, ad);
			} else if (TextUtils.equals(type, TYPE_BANNER)) {
				_handleBannerAd(action, id, ad);
			} else {
				Log.e(TAG, "Unrecognized ad type: "+type);
			}
		} catch (Throwable e) {
			_replyError(ad, e.toString());
		}
	}

	private void _handleBannerAd(String action, String id, JSONObject ad) throws Exception {
		BannerManager bannerManager = BannerManager.of(host);
		
		if (TextUtils.equals(action, ACTION_REMOVE)) {
			bannerManager.remove();
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			// Check if already loaded
			if (bannerManager.adView() instanceof BannerAdView && TextUtils.equals(((BannerAdView)bannerManager.adView()).getAdUnitId(), id)) {
				Log.d(TAG, "AdMob banner ad already loaded");
				_reply(ad, ACTION_READY);
				return;
			}

			// Prepare request
			AdRequest.Builder adRequestBuilder = _createAdRequest(new BannerAdRequest.Builder(id, bannerManager.getAdaptativeBannerSize()), ad);

			// Ad view
			BannerAdView mAdView = new BannerAdView(host);
			AdLoadCallback<BannerAd> loadCallback = new AdLoadCallback<BannerAd>() {
				@Override
				public void onAdLoaded(BannerAd bannerAd) {
					bannerAd.setAdEventCallback(new BannerAdEventCallback() {
						@Override
						public void onAdImpression() {
							// Code to be executed when an impression is recorded
							// for an ad.
							_reply(ad, ACTION_IMPRESSION);
						}
					});
					_reply(ad, ACTION_READY);
				}
				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					_replyError(ad, adError.toString());
				}
			};
			// The view goes to BannerManager, which first removes any previous banner, before the
			// load starts. The callback then replies loaded or error, and each later impression is
			// replied too.
			bannerManager.showBanner(mAdView);
			// The cast holds because the builder was created as a BannerAdRequest.Builder above.
			mAdView.loadAd((BannerAdRequest) adRequestBuilder.build(), loadCallback);
		} else {
			throw new Exception("Unrecognized action " + action);
		}
	}

	private void _handleInterstitial(String action, String id, JSONObject ad) throws Exception {
		if (TextUtils.equals(action, ACTION_REMOVE)) {
			_interstitial = null;
		} else if (TextUtils.equals(action, ACTION_PREPARE)) {
			// A held interstitial is reused: prepare replies loaded at once and starts no new
			// load.
			if (_interstitial != null) {
				_reply(ad, ACTION_READY);
			} else {
				AdRequest.Builder adRequestBuilder = _createAdRequest(new AdRequest.Builder(id), ad);
				InterstitialAd.load(adRequestBuilder.build(), new AdLoadCallback<InterstitialAd>() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						_interstitial = interstitialAd;
						_reply(ad, ACTION_READY);
					}
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						_replyError(ad, adError.toString());
					}
				});
			}
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			if (_interstitial != null) {
				// kind 0 makes the callback clear _interstitial on close or on a failed show, so
				// each show needs a new prepare.
				_interstitial.setAdEventCallback(new FullScreenCallback(ad, 0));
				_interstitial.show(host);
			} else {
				_replyError(ad, "Not ready!");
			}
		} else {
			throw new Exception("Unrecognized interstitial action " + action);
		}
	}

	private void _handleRewardedVideo(String action, String id, JSONObject ad) throws Exception {
		// Runs for every rewarded action while an ad is held. The response id and mediation
		// adapter name are copied into the message. Server side verification options are set when
		// userID or customData is non-empty; optString gives an empty string for a missing key.
		if (_rewarded != null) {
			// Extract data from "rewarded" object
			try {
				ad.put("responseId", _rewarded.getResponseInfo().getResponseId());
				ad.put("mediation", _rewarded.getResponseInfo().getMediationAdapterClassName());
			} catch (Throwable ig) {
				// Silence is golden
			}
			
			// Set server side options
			String userID = ad.optString("userID");
			String cData = ad.optString("customData");
			if (!TextUtils.isEmpty(userID) || !TextUtils.isEmpty(cData)) {
				_rewarded.setServerSideVerificationOptions(new ServerSideVerificationOptions(userID, cData));
			}
		}

		if (TextUtils.equals(action, ACTION_REMOVE)) {
			_rewarded = null;
			// keepTimers is raised only while a rewarded ad is on screen. Each path that ends it,
			// remove included, lowers it again.
			MainActivity.keepTimers = false;
		} else if (TextUtils.equals(action, ACTION_PREPARE)) {
			if (_rewarded != null) {
				_reply(ad, ACTION_READY);
			} else {
				AdRequest.Builder adRequestBuilder = _createAdRequest(new AdRequest.Builder(id), ad);
				RewardedAd.load(adRequestBuilder.build(), new AdLoadCallback<RewardedAd>() {
					@Override
					public void onAdLoaded(RewardedAd rewardedAd) {
						_rewarded = rewardedAd;
						_reply(ad, ACTION_READY);
					}
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						_replyError(ad, adError.toString());
					}
				});
			}
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			if (_rewarded != null) {
				_rewarded.setAdEventCallback(new FullScreenCallback(ad, 1));
				MainActivity.keepTimers = true;
				// The reward listener lowers keepTimers, adds the reward type and amount under
				// "reward" and replies reward. Closing the ad is still reported through
				// FullScreenCallback.
				_rewarded.show(host, rewardItem -> {
					MainActivity.keepTimers = false;
					Log.d(TAG, "The user earned the reward.");

					// Reward details
					try {
						JSONObject reward = new JSONObject();
						reward.put("type", rewardItem.getType());
						reward.put("amount", rewardItem.getAmount());
						ad.put("reward", reward);
					} catch (JSONException je) {}

					_reply(ad, ACTION_REWARD);
				});
			} else {
				_replyError(ad, "Not ready!");
			}
		} else {
			throw new Exception("Unrecognized rewarded action " + action);
		}
	}

	/**
	 * Sets "action" on the message itself and posts it to the page on the UI thread. Because the
	 * same object is reused, fields set earlier, such as "error" or "reward", stay in later events
	 * for that message.
	 */
	public final void _reply(JSONObject ad, String action) {
		try {
			ad.put("action", action);
		} catch (JSONException je) {}

		host.runOnUiThread(() -> {
			handler.sendWebEvent("AdManager", ad);
		});
	}

	/**
	 * Logs the error, stores it under "error" and replies with action error.
	 */
	public final void _replyError(JSONObject ad, String error) {
		Log.e(TAG, ""+error);
		try {
			ad.put("action", ACTION_ERROR);
			ad.put("error", error);
		} catch (JSONException je) {}
		_reply(ad, ACTION_ERROR);
	}

	/**
	 * Each message waits for the SDK initialize callback (app id from the admob_app_id setting); only
	 * errors thrown by initialize itself are caught here, since _handle reports its own.
	 */
	public void handle(JSONObject config) {
		// Handle ad
		try {
			MobileAds.initialize(host, new InitializationConfig.Builder(host.getString(R.string.admob_app_id)).build(), status -> host.runOnUiThread(() -> {
				_handle(config);
			}));
		} catch (Throwable e) {
			_replyError(config, e.toString());
		}
	}

	/**
	 * Full-screen events of the shown interstitial (kind 0) or rewarded ad (kind 1): "closed" drops
	 * the ad and lowers keepTimers; a failed show is replied as an error.
	 */
	public final class FullScreenCallback implements InterstitialAdEventCallback, RewardedAdEventCallback {
		private final JSONObject ad;
		private final int kind;

		public FullScreenCallback(JSONObject ad, int kind) {
			this.ad = ad;
			this.kind = kind;
		}

		private void _drop() {
			if (kind == 0) {
				_interstitial = null;
			} else {
				_rewarded = null;
			}
			MainActivity.keepTimers = false;
		}

		@Override
		public void onAdShowedFullScreenContent() {
			_reply(ad, ACTION_SHOWED);
		}

		@Override
		public void onAdClicked() {
			_reply(ad, ACTION_CLICKED);
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			// The ad is dropped before the closed reply is posted, so a prepare sent after that
			// reply starts a new load.
			_drop();
			_reply(ad, ACTION_CLOSED);
		}

		@Override
		public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
			_drop();
			_replyError(ad, error.getMessage());
		}
	}
}
