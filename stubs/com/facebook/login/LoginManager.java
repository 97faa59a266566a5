// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. Login starts the SDK's login activity
// (com.facebook.FacebookActivity) for result with the login request code; its result answers the registered
// callback: RESULT_CANCELED is a cancel, RESULT_OK is a success with the current access token (which only a test's
// own call to AccessToken.setCurrentAccessToken sets) or an error when there is none.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /**
     * The permissions argument is ignored here; the SDK requests those read permissions during
     * login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    // The result intent is ignored here, whereas the SDK reads the new token from
                    // it and makes it current; only a token set beforehand counts.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (AccessToken.getCurrentAccessToken() != null) {
                        callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                    } else {
                        callback.onError(new FacebookException("Login attempt failed."));
                    }
                    return true;
                });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
