// Stand-in for the Facebook SDK's com.facebook.AccessToken: a token string (for an app and user). There is no
// Facebook account on the host: the current token stays null unless a test's own call to
// setCurrentAccessToken() gives one.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
