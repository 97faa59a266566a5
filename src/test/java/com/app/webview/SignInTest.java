/*
 * Covers sign-in through the page bridge: auth with Google and Facebook, oauth against a local
 * provider started by AppRun.startOAuth, and logout. Requests go in with run.page, outside steps
 * are answered with run.browser and run.result, and page() reads the last event the app sends
 * back. A browser is installed before each start so flows that open one can run. After each test,
 * run.undeclared must be empty. Facebook's current access token is static and reset before each
 * test, so one test's login never leaks into the next.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.webview.Providers.Auth.WebViewDialogFragment;
import com.facebook.AccessToken;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in: auth (Google, Facebook), oauth against the local provider, logout; through the bridge. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: Conscrypt's EC parameters break the JDK's HTTPS to the local provider
@Config(shadows = AppRun.PrintingWebView.class)
public class SignInTest {
    /**
     * Base URL of the local OAuth provider, used to build the authorize and token endpoints.
     */
    static String provider;
    AppRun run;

    @BeforeClass
    public static void servers() throws Exception {
        AppRun.serveConfig("{\"url\":\"http://localhost:1234/\",\"name\":\"Login\"}");
        provider = AppRun.startOAuth(0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        AppRun.serveConfig(null);
        // The provider is stopped only if it was created.
        if (AppRun.oauth != null) AppRun.oauth.stop();
    }

    @Before
    public void start() throws Exception {
        // Clears Facebook's static current token, so a login from an earlier test does not carry
        // over.
        AccessToken.setCurrentAccessToken(null);
        AppRun.installBrowser();
        run = new AppRun();
        run.start();
        run.waitFor(500); // the start's own events are sent
        // Drops the start's own events, so page() sees only answers to the test's steps.
        AppRun.PrintingWebView.sent.clear();
    }

    @After
    public void startedActivitiesAreDeclared() {
        assertEquals("[]", run.undeclared.toString());
    }

    /** The page's message, then the event (name, params) last sent to the page. */
    JSONArray page(String message) throws Exception {
        // A null message only waits, for answers to steps already taken with run.browser or
        // run.result.
        if (message != null) run.page(message);
        run.waitFor(300);
        JSONArray last = null;
        for (JSONArray event : AppRun.PrintingWebView.sent) {
            // appInfo events are skipped, so the answer is the last event of any other name; a
            // test that gets no such event fails on the next lines.
            if (!event.getString(0).equals("appInfo")) last = event;
        }
        // Cleared so that the next call sees only newer events.
        AppRun.PrintingWebView.sent.clear();
        // Returns the event name together with its params parsed as JSON.
        return new JSONArray().put(last.getString(0)).put(new JSONObject(last.getString(1)));
    }

    @Test
    public void googleSignInAnswersWithTheIdTokenOrTheError() throws Exception {
        run.page("{\"event\":\"auth\",\"params\":\"google\"}");
        assertEquals(11, run.waiting.requestCode); // no Play services here: the AppAuth fallback
        // Closing the browser ends the AppAuth flow as a cancel, which reaches the page as an
        // error with the message "User cancelled flow".
        run.browser("close");
        assertEquals("{\"action\":\"error\",\"id\":\"google\",\"error\":\"User cancelled flow\"}", page(null).get(1).toString());
    }

    @Test
    public void facebookLoginAnswersSuccessCancelOrErrorAndLogoutLogsOut() throws Exception {
        run.page("{\"event\":\"auth\",\"params\":\"facebook\"}");
        // A canceled result is answered with cancel.
        run.result("canceled");
        assertEquals("{\"action\":\"cancel\",\"id\":\"facebook\"}", page(null).get(1).toString());
        run.page("{\"event\":\"auth\",\"params\":\"facebook\"}");
        // An ok result with no current access token counts as a failed login.
        run.result("ok");
        assertEquals("Login attempt failed.", page(null).getJSONObject(1).getString("error"));
        // With a current token set, an ok result is answered with success carrying that token's
        // string.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "app", "42"));
        run.page("{\"event\":\"auth\",\"params\":\"facebook\"}");
        run.result("ok");
        assertEquals("{\"action\":\"success\",\"id\":\"facebook\",\"token\":\"fb-token\"}", page(null).get(1).toString());
        // logout clears Facebook's current access token.
        run.page("{\"event\":\"logout\"}");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void anotherProviderIsAnError() throws Exception {
        // An unknown provider is answered with an error that keeps the requested id.
        assertEquals("{\"action\":\"error\",\"id\":\"twitter\",\"error\":\"Unrecognized auth provider\"}",
                page("{\"event\":\"auth\",\"params\":\"twitter\"}").get(1).toString());
    }

    @Test
    public void oauthExchangesTheRedirectedCodeForTheProvidersIdToken() throws Exception {
        // Shared oauth params: both endpoints on the local provider, the client, the scope and the
        // redirect URI.
        String request = "\"authorization_endpoint\":\"" + provider + "/authorize\",\"token_endpoint\":\"" + provider + "/token\","
                + "\"client_id\":\"web-app\",\"scope\":[\"openid\"],\"redirect_uri\":\"com.biwenger.app:/oauth\"";
        // extraQueryParams are passed on to the authorize request, and the local provider takes
        // user as the subject.
        run.page("{\"event\":\"oauth\",\"params\":{" + request + ",\"extraQueryParams\":{\"user\":\"ana\"}}}");
        // This is the request code the test expects the oauth flow to start its activity with.
        assertEquals(20, run.waiting.requestCode);
        // The browser step follows the provider's redirect, and the app then exchanges the
        // returned code at the token endpoint.
        run.browser("");
        JSONArray event = page(null);
        assertEquals("oauth", event.getString(0));
        assertEquals("success", event.getJSONObject(1).getString("action"));
        // The id token is a JWT. Its middle part, base64url-decoded, holds the claims: aud is the
        // client id and sub is the user.
        String[] jwt = event.getJSONObject(1).getString("token").split("\\.");
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        assertEquals("web-app", claims.getString("aud"));
        assertEquals("ana", claims.getString("sub"));
        run.page("{\"event\":\"oauth\",\"params\":{" + request + "}}"); // names no user: the provider answers login_required
        run.browser("");
        assertEquals("error", page(null).getJSONObject(1).getString("action"));

        // Without authorization_endpoint the request fails at once, before any browser opens.
        assertEquals("{\"action\":\"error\",\"id\":\"oauth\",\"error\":\"authorization_endpoint not defined\"}",
                page("{\"event\":\"oauth\",\"params\":{\"client_id\":\"web-app\",\"scope\":[\"openid\"]}}").get(1).toString());
        // With form_post, the flow is shown in a dialog, and cancelling that dialog is answered
        // with cancel.
        run.page("{\"event\":\"oauth\",\"params\":{" + request + ",\"response_mode\":\"form_post\"}}");
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("{\"action\":\"cancel\",\"id\":\"oauth\"}", page(null).get(1).toString());
    }

    @Test
    public void aFormPostDialogTheSystemRecreatesClosesItself() throws Exception {
        run.page("{\"event\":\"oauth\",\"params\":{\"authorization_endpoint\":\"" + provider + "/authorize\",\"client_id\":\"web-app\","
                + "\"scope\":[\"openid\"],\"response_mode\":\"form_post\"}}");
        // After the activity is recreated, no WebViewDialogFragment may be left in the new
        // activity's fragment manager.
        run.controller.recreate(); // e.g. a changed language
        run.waitFor(300);
        assertTrue(run.controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof WebViewDialogFragment));
    }
}
