package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.app.webview.Web.AdvancedWebView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field has two roles, named "xOrY". The auth constructor fills the first meaning, which
 * build() reads. The ad constructor fills the second, which handleEvent and the send methods read.
 * Calling a method of the other role fails on its casts.
 */
public final class AdMobBridge {
    public Object configOrInitialized;
    public Object nonceOrBanner;
    public Object codeVerifierOrInterstitial;
    public Object challengeOrRewarded;
    public Serializable challengeMethodOrNatives;
    public Object optionalOrAppOpen;
    public Object clientIdOrForceIronSource;
    public final Object redirectUriOrActivity;
    public Object extraOrBridge;
    public final Object stateOrWebView;
    public Object additionalParameters;
    public Serializable responseTypeOrQueue;

    /**
     * Rejects an empty client ID or response type and a null redirect URI before storing them. It
     * then generates a fresh random state, nonce and code verifier for every instance.
     */
    public AdMobBridge(AuthConfiguration configuration, String clientId, String responseType, Uri redirectUri) {
        additionalParameters = new HashMap<>();
        this.configOrInitialized = configuration;
        Checks.checkNotEmpty(clientId, "client ID cannot be null or empty");
        this.clientIdOrForceIronSource = clientId;
        Checks.checkNotEmpty(responseType, "expected response type cannot be null or empty");
        this.responseTypeOrQueue = responseType;
        Checks.checkNotNull(redirectUri, "redirect URI cannot be null or empty");
        this.redirectUriOrActivity = redirectUri;
        // 11 = URL_SAFE | NO_PADDING | NO_WRAP
        SecureRandom stateRandom = new SecureRandom();
        // 16 random bytes encode to 22 URL-safe characters without padding, since ceil(16 * 8 / 6)
        // = 22.
        byte[] stateBytes = new byte[16];
        stateRandom.nextBytes(stateBytes);
        String state = Base64.encodeToString(stateBytes, 11);
        if (state != null) {
            Checks.checkNotEmpty(state, "state cannot be empty if defined");
        }
        stateOrWebView = state;
        SecureRandom nonceRandom = new SecureRandom();
        byte[] nonceBytes = new byte[16];
        nonceRandom.nextBytes(nonceBytes);
        String nonce = Base64.encodeToString(nonceBytes, 11);
        if (nonce != null) {
            Checks.checkNotEmpty(nonce, "nonce cannot be empty if defined");
        }
        nonceOrBanner = nonce;
        Pattern verifierPattern = CodeVerifiers.verifierPattern;
        SecureRandom verifierRandom = new SecureRandom();
        // 64 random bytes encode to 86 characters (ceil(64 * 8 / 6)). checkVerifier runs on that
        // string before it is stored.
        byte[] verifierBytes = new byte[64];
        verifierRandom.nextBytes(verifierBytes);
        String codeVerifier = Base64.encodeToString(verifierBytes, 11);
        if (codeVerifier != null) {
            CodeVerifiers.checkVerifier(codeVerifier);
            codeVerifierOrInterstitial = codeVerifier;
            // Falls back to the plain verifier when SHA-256 is unavailable
            String challenge = codeVerifier;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The verifier is URL-safe Base64, so each character is one ISO-8859-1 byte. The
                // 32-byte SHA-256 digest then encodes to a 43-character challenge.
                digest.update(codeVerifier.getBytes("ISO_8859_1"));
                challenge = Base64.encodeToString(digest.digest(), 11);
            } catch (NoSuchAlgorithmException e) {
                Object[] args = {e};
                AuthLogger.getInstance().log(5, null, "SHA-256 is not supported on this device! Using plain challenge", args);
            } catch (UnsupportedEncodingException e) {
                Object[] args = {e};
                AuthLogger.getInstance().log(6, null, "ISO-8859-1 encoding not supported on this device!", args);
                Failures.raise("ISO-8859-1 encoding not supported", e);
                // If raise() returns, throw null raises a NullPointerException, so the constructor
                // never continues without a challenge.
                throw null;
            }
            challengeOrRewarded = challenge;
            // Probes SHA-256 again so the method matches the challenge. It is "S256" only when the
            // digest above was computed, and "plain" when the verifier was used unchanged.
            String method = "plain";
            try {
                MessageDigest.getInstance("SHA-256");
                method = "S256";
            } catch (NoSuchAlgorithmException e) {
            }
            challengeMethodOrNatives = method;
            // Returns early so the null assignments below apply only when no verifier was
            // produced.
            return;
        }
        codeVerifierOrInterstitial = null;
        challengeOrRewarded = null;
        challengeMethodOrNatives = null;
    }

    /**
     * Starts uninitialised, so handleEvent queues every event. The queue, the ad controllers and
     * the native map are created lazily on first use.
     */
    public AdMobBridge(MainActivity mainActivity, WebBridge webBridge, AdvancedWebView advancedWebView) {
        this.configOrInitialized = Boolean.FALSE;
        this.nonceOrBanner = null;
        this.codeVerifierOrInterstitial = null;
        this.challengeOrRewarded = null;
        this.challengeMethodOrNatives = null;
        this.optionalOrAppOpen = null;
        this.clientIdOrForceIronSource = Boolean.FALSE;
        this.redirectUriOrActivity = mainActivity;
        this.extraOrBridge = webBridge;
        this.stateOrWebView = advancedWebView;
    }

    /**
     * The parameter map is copied and wrapped, so later changes to additionalParameters do not
     * reach the request.
     */
    public AuthRequest build() {
        return new AuthRequest((AuthConfiguration) this.configOrInitialized, (String) this.clientIdOrForceIronSource, (String) this.responseTypeOrQueue, (Uri) this.redirectUriOrActivity, null, null, null, null, (String) this.extraOrBridge, (String) this.stateOrWebView, (String) this.nonceOrBanner, (String) this.codeVerifierOrInterstitial, (String) this.challengeOrRewarded, (String) this.challengeMethodOrNatives, (String) this.optionalOrAppOpen, null, null, Collections.unmodifiableMap(new HashMap((Map) this.additionalParameters)));
    }

    /**
     * "type" and "action" are required, while "id" and "instanceID" default to "". Any failure,
     * including a missing key, is logged and reported with the type and id read so far. Both stay
     * "" if the failure came first.
     */
    public void handleEvent(JSONObject jSONObject) {
        String string = "";
        String optString = "";
        try {
            string = jSONObject.getString("type");
            optString = jSONObject.optString("id");
            String string2 = jSONObject.getString("action");
            String optString2 = jSONObject.optString("instanceID", "");
            if (!((Boolean) this.configOrInitialized).booleanValue()) {
                // Queue events until the SDK is ready
                if (this.responseTypeOrQueue == null) {
                    this.responseTypeOrQueue = new ArrayList();
                    new Thread(new AdMobEventTask(this, jSONObject, 0)).start();
                }
                ((ArrayList) this.responseTypeOrQueue).add(jSONObject);
                return;
            }
            if (TextUtils.equals(string, "banner")) {
                // One controller per ad type is created on first use and reused for every later
                // event of that type.
                if (this.nonceOrBanner == null) {
                    this.nonceOrBanner = new TrackBuilder(this);
                }
                ((TrackBuilder) this.nonceOrBanner).handle(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "interstitial")) {
                if (this.codeVerifierOrInterstitial == null) {
                    this.codeVerifierOrInterstitial = new AdMobAdController(this, 0);
                }
                ((AdMobAdController) this.codeVerifierOrInterstitial).handle(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "rewardedVideo")) {
                if (this.challengeOrRewarded == null) {
                    this.challengeOrRewarded = new AdMobAdController(this, 1);
                }
                ((AdMobAdController) this.challengeOrRewarded).handle(string, optString, jSONObject, string2);
            } else if (TextUtils.equals(string, "native")) {
                if (this.challengeMethodOrNatives == null) {
                    this.challengeMethodOrNatives = new HashMap();
                }
                // Native ads get one bridge per instanceID, and all events without an instanceID
                // share the "" entry.
                if (!((HashMap) this.challengeMethodOrNatives).containsKey(optString2)) {
                    ((HashMap) this.challengeMethodOrNatives).put(optString2, new NativeAdBridge(this));
                }
                ((NativeAdBridge) ((HashMap) this.challengeMethodOrNatives).get(optString2)).handle(optString, string2, jSONObject);
                // Dropping the entry after "remove" means the next event for that instanceID
                // builds a new bridge.
                if (TextUtils.equals(string2, "remove")) {
                    ((HashMap) this.challengeMethodOrNatives).remove(optString2);
                }
            } else if (TextUtils.equals(string, "appOpen")) {
                if (this.optionalOrAppOpen == null) {
                    this.optionalOrAppOpen = new AppOpen(this);
                }
                // Every appOpen event overwrites the stored id and request, but only "prepare" and
                // "show" run it.
                AppOpen appOpen = (AppOpen) this.optionalOrAppOpen;
                appOpen.adId = optString;
                appOpen.request = jSONObject;
                if (TextUtils.equals(string2, "prepare") || TextUtils.equals(string2, "show")) {
                    appOpen.execute();
                }
            } else if (TextUtils.equals(string2, "forceIronSource")) {
                this.clientIdOrForceIronSource = Boolean.TRUE;
            } else {
                Log.e("AdMob", "Unrecognized admob ad: " + string);
            }
        } catch (Throwable th) {
            Log.e("AdMob", "Admob exception: " + th);
            Analytics.getInstance().log("Admob", jSONObject.toString());
            reportError(string, optString, th);
        }
    }

    /**
     * The callback carries the throwable's toString() under "error" and is posted before the
     * throwable is reported.
     */
    public void reportError(String str, String str2, Throwable th) {
        Bundle bundle = new Bundle();
        bundle.putString("error", "" + th);
        sendCallback(str, str2, bundle, "error");
        AndroidUtils.reportException(th);
    }

    /**
     * Overwrites any existing "action" key. A failed put is ignored and the event is still posted
     * to the UI thread.
     */
    public void sendEvent(String str, JSONObject jSONObject) {
        try {
            jSONObject.put("action", str);
        } catch (JSONException unused) {
        }
        ((MainActivity) this.redirectUriOrActivity).runOnUiThread(new AdMobEventTask(this, jSONObject, 1));
    }

    /**
     * The message is stored under "error", and sendEvent then sets the action to "error" again.
     */
    public void sendError(String str, JSONObject jSONObject) {
        Log.e("AdMob", "" + str);
        try {
            jSONObject.put("action", "error");
            jSONObject.put("error", str);
        } catch (JSONException unused) {
        }
        sendEvent("error", jSONObject);
    }

    /**
     * Callbacks always run on the activity's UI thread.
     */
    public void sendCallback(String str, String str2, Bundle bundle, String str3) {
        ((MainActivity) this.redirectUriOrActivity).runOnUiThread(new AdMobCallbackTask(this, str, str2, str3, bundle, 0));
    }
}
