/*
 * Adds APS bid data to Google Mobile Ads requests through the APS AdMob adapter. initializeSDK
 * must run first; it works on the UI thread. Until the SDK reports itself initialized, each
 * request method returns without touching the builder. Otherwise it refreshes the shared
 * contentURL attribute from the activity's current URL and attaches an extras bundle keyed by the
 * adapter class. The banner path also registers a slot group on its first call and keeps it in
 * _slotGroup for the object's lifetime.
 */
package com.app.webview.Providers.Ads.Amazon;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.app.webview.Application;
import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.google.android.gms.ads.AdRequest;

import java.util.Iterator;

import org.json.JSONObject;

public class AmazonPublisherServices {

	public static final String TAG = "AmazonPublisherServices";
	private AdRegistration.SlotGroup _slotGroup;
	private MainActivity context;

	public AmazonPublisherServices(MainActivity activity) {
		context = activity;
	}

	/**
	 * Sets contentURL to the current page, or removes it when the URL is empty or null, so a URL
	 * from an earlier page never goes out with a later request. Any failure here is only recorded,
	 * and the request still goes ahead.
	 */
	private void _setContextualParams() {
		try {
			String current = context.getCurrentURL();
			if (!TextUtils.isEmpty(current)) {
				AdRegistration.addCustomAttribute("contentURL", current);
			} else {
				AdRegistration.removeCustomAttribute("contentURL");
			}
		} catch (Throwable e) {
			Utils.recordException(e);
		}
	}

	public void initializeSDK(String apiKey) {
		context.runOnUiThread(() -> {
			try {
				AdRegistration.getInstance(apiKey, context);
				AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.ADMOB));
				if (Application.debugMode) {
					AdRegistration.enableLogging(true);
					AdRegistration.enableTesting(true);
				}
			} catch (Throwable error) {
				Log.e(TAG, "Unable to initialize APS: " + error);
			}
		});
	}

	/**
	 * A missing "slot" key throws inside the try, so the request goes on with no APS extras and
	 * only a log line.
	 */
	public void requestInterstitial(AdRequest.Builder adRequestBuilder, JSONObject config) {
		if (AdRegistration.isInitialized()) {

			_setContextualParams();

			try {
				String slotId = config.getString("slot");
				Bundle mediationExtras = DTBAdUtil.createAdMobInterstitialRequestBundle(slotId);
				adRequestBuilder.addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationExtras);
			} catch (Throwable e) {
				Log.e(TAG, "(Admob) Failed to load Amazon interstitial ad: "+e);
				e.printStackTrace();
			}
		}
	}

	public void requestRewardedVideo(AdRequest.Builder adRequestBuilder, JSONObject config) {
		if (AdRegistration.isInitialized()) {

			_setContextualParams();

			try {
				String slotId = config.getString("slot");
				Bundle mediationExtras = DTBAdUtil.createAdMobInterstitialRequestBundle(slotId);
				adRequestBuilder.addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationExtras);
			} catch (Throwable e) {
				Log.e(TAG, "(Admob) Failed to load Amazon rewarded video ad: "+e);
				e.printStackTrace();
			}
		}
	}

	public void requestSmartBannerAd(AdRequest.Builder adRequestBuilder, JSONObject config) {
		if (AdRegistration.isInitialized()) {
			// Built once: later calls reuse this group even if their config lists other sizes.
			if (_slotGroup == null) {
				// Build the slot group once from every "<width>x<height>" key of the config
				_slotGroup = new AdRegistration.SlotGroup("Your_SlotGroup_Name");
				Iterator<String> keys = config.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Only keys made of digits, an x and digits count. For example "320x50":
					// "slotA" adds a 320 by 50 slot with id slotA. A key like "99999999999x50"
					// overflows parseInt, so only that size is skipped.
					if (key.contains("x") && key.matches("\\d+x\\d+")) {
						try {
							String[] data = key.split("x");
							_slotGroup.addSlot(new DTBAdSize(
								Integer.parseInt(data[0]),
								Integer.parseInt(data[1]),
								config.getString(key)
							));
						} catch (Throwable e) {
							Log.e(TAG, "Unable to parse APS banner size: "+e);
						}
					}
				}
				AdRegistration.addSlotGroup(_slotGroup);
			}

			_setContextualParams();

			try {
				// The bundle names the group by the same string given to the SlotGroup above, so
				// the two strings are kept equal.
				Bundle mediationExtras = DTBAdUtil.createAdMobBannerRequestBundle("Your_SlotGroup_Name");
				adRequestBuilder.addNetworkExtrasBundle(APSAdMobCustomEvent.class, mediationExtras);
			} catch (Throwable e) {
				Log.e(TAG, "(Admob) Failed to load Amazon banner ad: "+e);
				e.printStackTrace();
			}
		}
	}

}
