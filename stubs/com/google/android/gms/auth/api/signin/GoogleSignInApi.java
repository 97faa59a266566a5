// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInApi (play-services-auth).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
