/*
 * Prepares and shows one interstitial per instance for JSON "prepare" and "show" actions, through
 * AdMob or, when forceIronSource is set, through a lazily created IronSource helper. Preparing
 * answers "loaded" at once if an ad for the same unit is held, does nothing if a load began under
 * 20 seconds ago, and otherwise builds a request and posts work to the UI thread. The AdMob load
 * and show calls sit in loadInterstitial and showInterstitial, reached only through the static
 * dispatch methods. _interstitialAd is never assigned in this class, yet _prepare and _show both
 * read it.
 */
package com.app.webview.Providers.Ads.Google.AdMob;

import tasks.UiTask;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.IronSource.IronSource;
import com.google.ads.mediation.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import callbacks.InterstitialLoadCallback;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import actions.UiAction;

public class Interstitial {
    public Interstitial(final AdMob service) {
        _adMobService = service;
    }

    public final AdMob _adMobService;
    public IronSource _ironSourceHelper;
    public InterstitialAd _interstitialAd;
    private Date _interstitialAdLoadStart;

    /**
     * Works on a copy made by reparsing the message's own JSON text, so the caller's object is
     * only written to if that copy fails. Each field has its own try so one JSON error doesn't
     * drop the others; the outer catch handles a null response info, which leaves all three unset,
     * or a null loaded-adapter info, which leaves only "source" unset.
     */
    public final JSONObject _addResponseInfo(JSONObject msgObj, InterstitialAd interstitialAd) {
        try {
            msgObj = new JSONObject(msgObj.toString());
        } catch (Throwable e) {
        }

        try {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            try {
                msgObj.put("responseId", responseInfo.getResponseId());
            } catch (JSONException ignored) {
            }
            try {
                msgObj.put("mediation", responseInfo.getMediationAdapterClassName());
            } catch (JSONException ignored) {
            }
            try {
                msgObj.put("source", responseInfo.getLoadedAdapterResponseInfo().getAdSourceName());
            } catch (JSONException ignored) {
            }
        } catch (Throwable ignored) {
        }

        // The full response is stored as a nested object when its toString parses as JSON,
        // otherwise as the plain string; a failure there is swallowed by the outer catch.
        try {
            String rawResponse = interstitialAd.getResponseInfo().toString();
            try {
                msgObj.put("response", new JSONObject(rawResponse));
            } catch (JSONException ignored) {
                msgObj.put("response", rawResponse);
            }
        } catch (Throwable ignored) {
        }
        return msgObj;
    }

    private void _prepare(final String msgId, final String adUnit, final JSONObject msg) throws JSONException {

        if (_adMobService.forceIronSource) {
            if (_ironSourceHelper == null)
                _ironSourceHelper = new IronSource(_adMobService, msgId, adUnit, msg);
            _ironSourceHelper.prepareInterstitial(msg);
        } else {

            // A held ad for the same unit is reported as loaded again, with responseId and
            // mediation in a Bundle; if reading those throws, the Bundle is sent with whatever was
            // put before the error.
            if (_interstitialAd != null && TextUtils.equals(_interstitialAd.getAdUnitId(), adUnit)) {
                Bundle responseInfo = new Bundle();
                try {
                    ResponseInfo info = _interstitialAd.getResponseInfo();
                    responseInfo.putString("responseId", info.getResponseId());
                    responseInfo.putString("mediation", info.getMediationAdapterClassName());
                } catch (Throwable ignored) {
                }
                _adMobService.sendAdmobEvent(msgId, adUnit, "loaded", responseInfo);
                return;
            }

            // Throttle with no reply: if getDateDiff reports 15 seconds since the last load began,
            // 15 < 20 and the method returns; at 20 or more a new request is built.
            if (_interstitialAdLoadStart != null && Utils.getDateDiff(_interstitialAdLoadStart, new Date(), TimeUnit.SECONDS) < 20)
                return;

            // Prepare request
            final AdRequest.Builder adRequest = _adMobService.createAdRequest(msg);

            if (_adMobService.amazonPublisherServices != null && msg.optJSONObject("amazon") != null) {
                _adMobService.amazonPublisherServices.requestInterstitial(adRequest, msg.getJSONObject("amazon"));
            }

            // Load AdMob ad
            _adMobService.context.runOnUiThread(new UiTask(this, adUnit, adRequest, msg, msgId,6));
        }

    }

    private void _show(final String msgId, final String adUnit, final JSONObject msg) throws Exception {
        // Throws unless something can be shown: the AdMob ad when one is held and IronSource isn't
        // forced, or else a helper that exists, has this ad unit and reports ready for msg.
        if ((_interstitialAd == null || _adMobService.forceIronSource) && (_ironSourceHelper == null || !TextUtils.equals(adUnit, _ironSourceHelper.adUnit) || !_ironSourceHelper.isInterstitialReady(msg)))
            throw new Exception("Interstitial not prepared!");

        // Reaching here without a usable AdMob ad means the check above passed on the helper, so
        // _ironSourceHelper is non-null.
        if (_interstitialAd == null || _adMobService.forceIronSource) {
            _ironSourceHelper.showInterstitial(msg);
            return;
        }

        _adMobService.context.runOnUiThread(new UiAction(12, this, msg, msgId, adUnit));
    }

    public void handleEvent(final String msgId, final String adUnit, final String action, final JSONObject msg) throws Exception {
        // "remove" is accepted and does nothing; only "prepare" and "show" do work, and any other
        // action throws.
        if (TextUtils.equals(action, "remove")) {
        } else if (TextUtils.equals(action, "prepare")) {
            _prepare(msgId, adUnit, msg);
        } else if (TextUtils.equals(action, "show")) {
            _show(msgId, adUnit, msg);
        } else
            throw new Exception("Unrecognized interstitial action " + action);
    }

    public static void dispatchLoadInterstitial(Interstitial interstitial, String adUnit, AdRequest.Builder adRequest, JSONObject msg, String msgId) {
        interstitial.loadInterstitial(adUnit, adRequest, msg, msgId);
    }

    public static void dispatchShowInterstitial(Interstitial interstitial, JSONObject msg, String msgId, String adUnit) {
        interstitial.showInterstitial(msg, msgId, adUnit);
    }

    private void loadInterstitial(String adUnit, AdRequest.Builder adRequest, JSONObject msg, String msgId) {
        try {
            InterstitialAd.load(_adMobService.context, adUnit, adRequest.build(), new InterstitialLoadCallback(this, msg, msgId, adUnit));
            // Stamped only after load() returns without throwing, so a call that throws does not
            // start the 20-second throttle in _prepare.
            _interstitialAdLoadStart = new Date();
        } catch (Throwable error) {
            _adMobService.handleError(msgId, adUnit, error);
        }
    }

    private void showInterstitial(JSONObject msg, String msgId, String adUnit) {
        try {
            // Any throw from these steps, including one from a null _interstitialAd, goes to
            // handleError with this message id and ad unit.
            _interstitialAd.setFullScreenContentCallback(new d_2(2,this, msg));
            MainActivity.RewardedVideoVisible = true;
            _interstitialAd.show(_adMobService.context);
        } catch (Throwable error) {
            _adMobService.handleError(msgId, adUnit, error);
        }
    }
}
