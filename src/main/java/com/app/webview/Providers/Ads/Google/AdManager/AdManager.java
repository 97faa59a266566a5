package com.app.webview.Providers.Ads.Google.AdManager;

import static com.app.webview.Providers.Ads.NativeAds.*;

import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.Ads.Google.SDK;
import com.app.webview.Web.WebAppInterface;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import callbacks.FullScreenCallback;
import callbacks.InterstitialLoadCallback;
import callbacks.RewardedLoadCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes ad messages from the web page by "type" and "action"; replies reuse and modify the same
 * JSON object and go back as "AdManager" web events.
 */
public class AdManager {

	public static final String TAG = "AdManager";
	public MainActivity context;
	private WebAppInterface _webApp;

	public AdManager(MainActivity activity, WebAppInterface interf) {
		context = activity;
		_webApp = interf;
	}

	// Ad variables
	public AdManagerInterstitialAd _interstitial;
	public RewardedAd _rewarded;

	/**
	 * Targeting values pass through optString, so numbers and booleans are sent as strings.
	 */
	private AdManagerAdRequest.Builder _createAdRequest(JSONObject ad) {
		AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

		JSONObject targetings = ad.optJSONObject("targeting");
		if (targetings != null) {
			Iterator<String> iterator = targetings.keys();

			while (iterator.hasNext()) {
				String field = iterator.next();
				String value = targetings.optString(field);
				adRequestBuilder.addCustomTargeting(field, value);
			}
		}
		JSONObject networkExtras = ad.optJSONObject("networkExtras");
		if (networkExtras != null) {
			adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, Utils.json2bundle(networkExtras));
		}

		// Contents / contextual
		String currentURL = context.getCurrentURL();
		if (!TextUtils.isEmpty(currentURL)) {
			adRequestBuilder.setContentUrl(currentURL);
		}
		
		return adRequestBuilder;
	}

	/**
	 * "type" and "action" are required and a missing one is replied as an error; "id" becomes ""
	 * when absent. An unknown type is only logged, with no reply.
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
		BannerManager bannerManager = BannerManager.getSingleton(context);
		
		if (TextUtils.equals(action, ACTION_REMOVE)) {
			bannerManager.remove();
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			// Check if already loaded
			if (bannerManager.adView() instanceof AdView && TextUtils.equals(((AdView)bannerManager.adView()).getAdUnitId(), id)) {
				Log.d(TAG, "AdMob banner ad already loaded");
				_reply(ad, ACTION_READY);
				return;
			}

			// Prepare request
			AdManagerAdRequest.Builder adRequestBuilder = _createAdRequest(ad);

			// Ad view
			AdManagerAdView mAdView = new AdManagerAdView(context);
			// The adaptive size is offered first, with the standard banner as a second accepted
			// size.
			mAdView.setAdSizes(bannerManager.getAdaptativeBannerSize(), AdSize.BANNER);
			mAdView.setAdUnitId(id);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdImpression() {
					// Code to be executed when an impression is recorded
					// for an ad.
					_reply(ad, "impression");
				}
				public void onAdFailedToLoad(LoadAdError adError) {
					_replyError(ad, adError.toString());
				}
				public void onAdLoaded() {
					_reply(ad, "loaded");
				}
			});
			// The view is attached before loading, so load and impression events refer to a view
			// already queued for display.
			bannerManager.showBanner(mAdView);
			mAdView.loadAd(adRequestBuilder.build());
		} else {
			throw new Exception("Unrecognized action " + action);
		}
	}

	private void _handleInterstitial(String action, String id, JSONObject ad) throws Exception {
		// Only drops the reference; no reply is sent.
		if (TextUtils.equals(action, ACTION_REMOVE)) {
			_interstitial = null;
		} else if (TextUtils.equals(action, ACTION_PREPARE)) {
			// A held ad is replied as ready at once; otherwise the load callback gets this message
			// to report the result.
			if (_interstitial != null) {
				_reply(ad, ACTION_READY);
			} else {
				AdManagerAdRequest.Builder adRequestBuilder = _createAdRequest(ad);
				AdManagerInterstitialAd.load(context, id, adRequestBuilder.build(), new InterstitialLoadCallback(this, ad));
			}
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			if (_interstitial != null) {
				_interstitial.setFullScreenContentCallback(new FullScreenCallback(this, ad, 0));
				_interstitial.show(context);
			} else {
				_replyError(ad, "Not ready!");
			}
		} else {
			throw new Exception("Unrecognized interstitial action " + action);
		}
	}

	private void _handleRewardedVideo(String action, String id, JSONObject ad) throws Exception {
		// Applied before any action, including remove, whenever an ad is held. Verification
		// options are set only when userID or customData is non-empty, so otherwise earlier
		// options stay.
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
				ServerSideVerificationOptions.Builder serverSideOptions = new ServerSideVerificationOptions.Builder();
				if (!TextUtils.isEmpty(userID)) {
					serverSideOptions.setUserId(userID);
				}
				if (!TextUtils.isEmpty(cData)) {
					serverSideOptions.setCustomData(cData);
				}
				_rewarded.setServerSideVerificationOptions(serverSideOptions.build());
			}
		}

		if (TextUtils.equals(action, ACTION_REMOVE)) {
			_rewarded = null;
			MainActivity.RewardedVideoVisible = false;
		} else if (TextUtils.equals(action, ACTION_PREPARE)) {
			if (_rewarded != null) {
				_reply(ad, ACTION_READY);
			} else {
				AdManagerAdRequest.Builder adRequestBuilder = _createAdRequest(ad);
				RewardedAd.load(context, id, adRequestBuilder.build(), new RewardedLoadCallback(this, ad));
			}
		} else if (TextUtils.equals(action, ACTION_SHOW)) {
			if (_rewarded != null) {
				_rewarded.setFullScreenContentCallback(new FullScreenCallback(this, ad, 1));
				// On reward, the visibility flag is cleared and type and amount go into the
				// message under "reward".
				_rewarded.show(context, rewardItem -> {
					MainActivity.RewardedVideoVisible = false;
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
	 * Overwrites "action" in the caller's object; JSON errors are ignored and the event is always
	 * sent on the UI thread.
	 */
	public final void _reply(JSONObject ad, String action) {
		try {
			ad.put("action", action);
		} catch (JSONException je) {}

		context.runOnUiThread(() -> {
			_webApp.sendWebEvent("AdManager", ad);
		});
	}

	/**
	 * Stores the error text; _reply then writes the same "error" action again.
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
	 * Each message waits for the SDK initialize callback; only errors thrown by initialize itself
	 * are caught here, since _handle reports its own.
	 */
	public void handle(JSONObject config) {
		// Handle ad
		try {
			SDK.initialize(context, () -> {
				_handle(config);
			});
		} catch (Throwable e) {
			_replyError(config, e.toString());
		}
	}
}
