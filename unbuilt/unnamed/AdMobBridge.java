// Moved from src/main/java/unnamed/AdMobBridge.java: AppAuth's AuthorizationRequest.Builder merged into AdMobBridge; DataHolder uses the real builder.
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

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
    /**
     * Rejects an empty client ID or response type and a null redirect URI before storing them. It
     * then generates a fresh random state, nonce and code verifier for every instance.
     */
    public AdMobBridge(AuthConfiguration configuration, String clientId, String responseType, Uri redirectUri) {
        // Each instance gets its own empty map, so parameters never leak between builders.
        additionalParameters = new HashMap<>();
        this.configOrInitialized = configuration;
        // Each value is checked right before it is stored, so the first bad argument ends
        // construction with an exception.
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
        // A 16-byte input always encodes to 22 characters, so this emptiness check passes.
        if (state != null) {
            Checks.checkNotEmpty(state, "state cannot be empty if defined");
        }
        stateOrWebView = state;
        // The nonce uses its own SecureRandom and its own 16-byte draw, so it is independent of
        // the state value.
        SecureRandom nonceRandom = new SecureRandom();
        byte[] nonceBytes = new byte[16];
        nonceRandom.nextBytes(nonceBytes);
        // Same encoding as the state: 16 bytes give 22 URL-safe characters with no padding or line
        // breaks.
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
            // Only the digest step can fail here; after NoSuchAlgorithmException is logged,
            // challenge still holds the verifier itself.
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The verifier is URL-safe Base64, so each character is one ISO-8859-1 byte. The
                // 32-byte SHA-256 digest then encodes to a 43-character challenge.
                digest.update(codeVerifier.getBytes("ISO_8859_1"));
                challenge = Base64.encodeToString(digest.digest(), 11);
            } catch (NoSuchAlgorithmException e) {
                Object[] args = {e};
                // Construction continues after this log, so the request goes out with the unhashed
                // verifier as its challenge.
                AuthLogger.getInstance().log(5, null, "SHA-256 is not supported on this device! Using plain challenge", args);
            } catch (UnsupportedEncodingException e) {
                Object[] args = {e};
                AuthLogger.getInstance().log(6, null, "ISO-8859-1 encoding not supported on this device!", args);
                Failures.raise("ISO-8859-1 encoding not supported", e);
                // If raise() returns, throw null raises a NullPointerException, so the constructor
                // never continues without a challenge.
                throw null;
            }
            // Set in both outcomes of the digest attempt: the 43-character hash, or the verifier
            // unchanged.
            challengeOrRewarded = challenge;
            // Probes SHA-256 again so the method matches the challenge. It is "S256" only when the
            // digest above was computed, and "plain" when the verifier was used unchanged.
            String method = "plain";
            try {
                // Only the lookup matters here; the returned digest is discarded.
                MessageDigest.getInstance("SHA-256");
                method = "S256";
            } catch (NoSuchAlgorithmException e) {
            }
            // Challenge and method are both decided by whether SHA-256 can be obtained, so the two
            // fields stay consistent with each other.
            challengeMethodOrNatives = method;
            // Returns early so the null assignments below apply only when no verifier was
            // produced.
            return;
        }
        // Reached only when encodeToString returned null; the verifier, challenge and method are
        // then all null together.
        codeVerifierOrInterstitial = null;
        challengeOrRewarded = null;
        challengeMethodOrNatives = null;
    }
    /**
     * The parameter map is copied and wrapped, so later changes to additionalParameters do not
     * reach the request.
     */
    public AuthRequest build() {
        // Fields are cast back from their shared Object storage to the types the request needs.
        // The positions passed as null are left empty in every request built here, and the
        // parameter map is snapshotted at this call, so entries added later reach only a later
        // build.
        return new AuthRequest((AuthConfiguration) this.configOrInitialized, (String) this.clientIdOrForceIronSource, (String) this.responseTypeOrQueue, (Uri) this.redirectUriOrActivity, null, null, null, null, (String) this.extraOrBridge, (String) this.stateOrWebView, (String) this.nonceOrBanner, (String) this.codeVerifierOrInterstitial, (String) this.challengeOrRewarded, (String) this.challengeMethodOrNatives, (String) this.optionalOrAppOpen, null, null, Collections.unmodifiableMap(new HashMap((Map) this.additionalParameters)));
    }
