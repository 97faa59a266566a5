package unnamed;

import com.app.webview.Providers.Auth.AuthListener;
import com.app.webview.Providers.Auth.GoogleSign;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Outcome of an AppAuth code exchange: the id token goes to the sign-in's listener, an exception
 * (which takes precedence) to its onError. Used by the Google fallback (request code 11) and by
 * the OAuth flow of a DataHolder.
 */
public final class SignInCallback implements AuthorizationService.TokenResponseCallback {
    public final AuthListener listener;
    /** The task code its caller gives (MainActivity: 28, DataHolder: 6). */
    public final int code;

    public SignInCallback(GoogleSign googleSign, int code) {
        this.listener = googleSign.resultHandler;
        this.code = code;
    }

    public SignInCallback(DataHolder holder, int code) {
        this.listener = (AuthListener) holder.primary;
        this.code = code;
    }

    @Override
    public void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        if (exception != null) {
            listener.onError(exception);
        } else {
            listener.onSuccess(response.idToken);
        }
    }
}
