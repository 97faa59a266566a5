// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth):
// the sign-in intent (action com.google.android.gms.auth.GOOGLE_SIGN_IN, to this app) and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
        intent.putExtra("serverClientId", options.getServerClientId());
        intent.putExtra("requestEmail", options.isEmailRequested());
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }
}
