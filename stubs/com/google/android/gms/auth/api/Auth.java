// Stand-in for Google Sign-In's com.google.android.gms.auth.api.Auth (play-services-auth): only GoogleSignInApi,
// which reads a sign-in result from an activity result intent.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return data == null ? null : GoogleSignIn.resultFor(data);
        }
    };

    private Auth() {
    }
}
