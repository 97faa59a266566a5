// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth).
// There is no Google account on the host: a sign-in gives no account (status 12501, sign-in cancelled)
// unless a test's own call to setTestAccount() chose the account the user signs in with.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** A test's own call: the account a sign-in gives from now on; null gives none again. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    static void signOut() {
        testAccount = null;
    }

    /** The result a sign-in activity answers with. */
    public static GoogleSignInResult resultFor(Intent data) {
        GoogleSignInAccount account = testAccount;
        return account != null
                ? new GoogleSignInResult(account, Status.RESULT_SUCCESS)
                : new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign in cancelled"));
    }
}
