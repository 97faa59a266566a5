/*
 * Parses JSON messages that page JavaScript posts through postMessage and routes each one by its
 * "event" name to the hosting MainActivity or a helper. sendWebEvent works the other way: it
 * builds calls to window.postNativeAppMessage. The first postMessage call of any kind, even one
 * that fails to parse, sets a one-time flag and runs the listeners queued by
 * addOnFirstMessageReceivedListener; listeners added later run at once. Most cases cast the host
 * to MainActivity, so any other WebAppHost ends in a ClassCastException that the outer catch logs.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.app.webview.MainActivity;
import com.app.webview.Providers.Ads.Google.AdManager.AdManager;
import com.app.webview.Providers.Auth.AuthProvider;
import com.app.webview.Providers.Auth.FacebookSign;
import com.app.webview.Providers.Auth.GoogleSign;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge between the web page and the app: receives messages posted from JavaScript
 * and sends events back to the page.
 */
public class WebAppInterface {
    /**
     * These values are the event names matched in postMessage's switch; the page must send them
     * with exactly this spelling and case.
     */
    public static final String LOADED_EVENT = "loaded";
    public static final String SCREENSHOT_DETECTED_EVENT = "screenshotDetected";
    public static final String EXTERNAL_WEBVIEW_OPENED_EVENT = "externalWebViewOpened";
    public static final String DEEP_LINK_EVENT = "deepLink";
    public static final String LOGOUT_EVENT = "logout";
    public static final String OAUTH_EVENT = "oauth";
    public static final String AUTH_EVENT = "auth";
    public static final String PUSH_TOKEN_EVENT = "pushToken";
    public static final String PUSH_RECEIVED_EVENT = "pushReceived";
    public static final String CONTENT_URL = "contentURL";
    public static final String APP_INFO_EVENT = "appInfo";
    public static final String ADMOB_EVENT = "AdMob";
    public static final String AD_MANAGER_EVENT = "AdManager";
    public static final String I18N_EVENT = "i18n";
    public static final String SHARE_EVENT = "share";
    public static final String CLEAR_CACHE = "clearCache";
    public static final String CONTACT_LIST = "contactList";
    public static final String STORAGE = "storage";
    public static final String VIBRATE = "vibrate";
    public static final String PLAY_SOUND = "playSound";
    public static final String IN_APP_PURCHASE = "inAppPurchase";
    public static final String READY_EVENT = "ready";
    public static final String IS_ALIVE_EVENT = "isAlive";
    public static final String REVIEW_APP = "reviewApp";
    public static final String SHORTCUTS_EVENT = "shortcuts";
    public static final String SHORTCUT_EVENT = "shortcut";
    public static final String REQUEST_WIDGET_PIN = "requestWidgetPin";
    public static final String CLIPBOARD = "clipboard";
    public static final String CMP_CONSENT = "cmpConsent";
    public static final String TRACK_EVENT = "trackEvent";
    public static final String TRACK_APPSFLYER_EVENT = "trackAppsFlyerEvent";
    /**
     * Created only when a listener is added before the first message; otherwise it stays null.
     */
    private List<Runnable> _onFirstMessageReceivedListeners;
    private WebView _webView;
    /**
     * Set to true by the first postMessage call and never reset.
     */
    private Boolean _firstMessageReceived = false;
    private WebAppHost _webEvents;

    public WebAppInterface(WebAppHost webEvents, WebView webView) {
        _webEvents = webEvents;
        _webView = webView;
    }

    /**
     * Runs the listener at once if a message has already arrived. Otherwise it queues the listener
     * to run, in the order added, when the first message arrives, on the thread that delivers that
     * message.
     */
    public void addOnFirstMessageReceivedListener(Runnable listener) {
        if (isFirstMessageReceived())
            listener.run();
        else {
            if (_onFirstMessageReceivedListeners == null)
                _onFirstMessageReceivedListeners = new ArrayList<>();
            _onFirstMessageReceivedListeners.add(listener);
        }
    }

    public boolean isFirstMessageReceived() {
        return _firstMessageReceived;
    }

    /**
     * Called from JavaScript with a JSON message holding an "event" name and optional "params".
     */
    @JavascriptInterface
    public void postMessage(String message) {
        Log.d("WebAppInterface", "Web -> App: " + message);

        try {
            // Text that is not valid JSON, or that has no "event" key, throws here and goes
            // straight to the catch, but still counts as the first message.
            JSONObject jsonObject = new JSONObject(message);
            String webevent = jsonObject.getString("event");
            // params is null when the key is missing or does not hold an object; the sound, i18n
            // and widget-pin cases then throw inside the try and end in the outer catch's log.
            JSONObject params = jsonObject.optJSONObject("params");

            switch (webevent) {
                case READY_EVENT:
                    ((MainActivity) _webEvents).onConfigReceived(params);
                    break;
                case VIBRATE:
                    ((MainActivity) _webEvents).vibrate(params);
                    break;
                case SHARE_EVENT:
                    ((MainActivity) _webEvents).share(params);
                    break;
                case LOADED_EVENT:
                    ((MainActivity) _webEvents).hideSplash();
                    break;
                case CMP_CONSENT:
                    ((MainActivity) _webEvents).setConsent(params);
                    break;
                case PLAY_SOUND: {
                    // optString returns an empty string when url is missing, so no player is
                    // created.
                    String soundUrl = params.optString("url");
                    if (!TextUtils.isEmpty(soundUrl)) {
                        MediaPlayer player = null;
                        try {
                            player = new MediaPlayer();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setDataSource(soundUrl);
                            // The player releases itself when playback ends, so no reference to it
                            // needs to be kept.
                            player.setOnCompletionListener(MediaPlayer::release);
                            // prepare is synchronous, so a remote url blocks the bridge thread
                            // until the source is ready.
                            player.prepare();
                            player.start();
                        } catch (Throwable e) {
                            // If setup fails partway, the partly built player is released here,
                            // because its completion listener will never fire.
                            if (player != null)
                                player.release();
                            Log.e("WebviewAPP", "Unable to play sound");
                        }
                    }
                    break;
                }
                case SHORTCUTS_EVENT: {
                    // For this event params is read as an array, so the object fetched above is
                    // null here.
                    JSONArray shortcuts = jsonObject.optJSONArray("params");
                    MainActivity activity = (MainActivity) _webEvents;
                    // Dynamic shortcuts need API 25
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        // Runs TaskDispatcher on a new thread so the bridge call returns at once;
                        // on older devices the event does nothing.
                        new Thread(new TaskDispatcher(10, activity, shortcuts)).start();
                    }
                    break;
                }
                case REVIEW_APP:
                    ((MainActivity) _webEvents).requestInAppReview();
                    break;
                case IN_APP_PURCHASE:
                    ((MainActivity) _webEvents).handlePurchase(params);
                    break;
                case CONTENT_URL: {
                    // Here params is a plain string; it is stored on the activity as lastUrl, and
                    // getString throws if the key is missing.
                    String contentUrl = jsonObject.getString("params");
                    ((MainActivity) _webEvents).lastUrl = contentUrl;
                    break;
                }
                case APP_INFO_EVENT:
                    ((MainActivity) _webEvents).startSession();
                    break;
                case LOGOUT_EVENT: {
                    // Signs out of Google and Facebook only if the auth provider and that sign-in
                    // were set up, then clears the Analytics user id. Each step handles its own
                    // failure, so later steps still run.
                    MainActivity activity = (MainActivity) _webEvents;
                    AuthProvider authManager = activity.authManager;
                    if (authManager != null) {
                        GoogleSign googleAuth = authManager.googleSignIn;
                        if (googleAuth != null) {
                            try {
                                GoogleSignInClient client = googleAuth.signInClient;
                                if (client != null) {
                                    client.signOut();
                                }
                            } catch (Throwable e) {
                                // Sign-out failures are ignored
                            }
                        }
                        if (authManager.facebookLogin != null) {
                            FacebookSign.logOut();
                        }
                    }
                    FirebaseAnalytics analytics = activity.firebaseAnalytics;
                    if (analytics != null) {
                        try {
                            analytics.setUserId("");
                        } catch (Throwable e) {
                            Log.e("FIREBASE", e.toString());
                        }
                    }
                    break;
                }
                case OAUTH_EVENT: {
                    MainActivity activity = (MainActivity) _webEvents;
                    if (activity.authManager == null) {
                        // The auth provider is created on first use with the activity's jsBridge
                        // and reused for later oauth and auth events.
                        activity.authManager = new AuthProvider(activity, activity.jsBridge);
                    }
                    // OAuth passes the fixed mode "oauth" with the params object, while the auth
                    // case below passes the params string as the mode and no object.
                    activity.authManager.handleAuth("oauth", params);
                    break;
                }
                case AUTH_EVENT: {
                    String authParams = jsonObject.getString("params");
                    MainActivity activity = (MainActivity) _webEvents;
                    if (activity.authManager == null) {
                        activity.authManager = new AuthProvider(activity, activity.jsBridge);
                    }
                    activity.authManager.handleAuth(authParams, null);
                    break;
                }
                case CLIPBOARD: {
                    MainActivity activity = (MainActivity) _webEvents;
                    WebBridgeUtils.handleClipboardOperation(activity, params);
                    break;
                }
                case I18N_EVENT: {
                    Context context = (MainActivity) _webEvents;
                    try {
                        // Stores the raw params JSON text under "i18nInfo" in the app's private
                        // preferences file, named after the package; apply writes asynchronously.
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                                .putString("i18nInfo", params.toString()).apply();
                    } catch (Throwable e) {
                        // Errors are reported and printed here, so they never reach the outer
                        // catch.
                        AndroidUtils.reportError(e);
                        e.printStackTrace();
                    }
                    break;
                }
                case CONTACT_LIST:
                    ((MainActivity) _webEvents).requestContacts();
                    break;
                case AD_MANAGER_EVENT: {
                    MainActivity activity = (MainActivity) _webEvents;
                    if (activity.adManager == null) {
                        // Builds the ad manager once and wires its host and jsBridge before the
                        // activity keeps it, so later events reuse the same instance.
                        AdManager adManager = new AdManager(1);
                        adManager.host = activity;
                        adManager.handler = activity.jsBridge;
                        activity.adManager = adManager;
                    }
                    // Ad work is posted to the UI thread because postMessage runs off it; this
                    // case and AdMob both use ClipboardResultTask and differ only in its last
                    // argument.
                    activity.runOnUiThread(new ClipboardResultTask(activity, params, 1));
                    break;
                }
                case ADMOB_EVENT: {
                    MainActivity activity = (MainActivity) _webEvents;
                    if (activity.adMobManager == null) {
                        activity.adMobManager = new AdMobBridge(activity, activity.jsBridge, activity.webView);
                    }
                    activity.runOnUiThread(new ClipboardResultTask(activity, params, 2));
                    break;
                }
                case PUSH_TOKEN_EVENT: {
                    MainActivity activity = (MainActivity) _webEvents;
                    // A token at hand is sent at once; without one it is fetched first.
                    if (TextUtils.isEmpty(PushState.token)) {
                        new TokenRequestThread(activity, 0).start();
                        break;
                    }
                    // The cached token and AndroidUtils' push provider are handed to UrlEventTask
                    // on the UI thread.
                    activity.runOnUiThread(new UrlEventTask(activity, AndroidUtils.pushProvider, PushState.token, 0));
                    break;
                }
                case CLEAR_CACHE: {
                    MainActivity activity = (MainActivity) _webEvents;
                    // Cache clearing is posted to the UI thread through ContactsRunnable.
                    activity.runOnUiThread(new ContactsRunnable(activity, 6));
                    break;
                }
                case STORAGE:
                    ((MainActivity) _webEvents).handleStorage(params);
                    break;
                case REQUEST_WIDGET_PIN: {
                    MainActivity activity = (MainActivity) _webEvents;
                    try {
                        // getString throws when "widget" is missing; the failure is logged and
                        // reported here rather than by the outer catch.
                        WidgetProvider.requestWidgetPin(activity, params.getString("widget"));
                    } catch (Throwable e) {
                        Log.e("WebviewAPP", "Unable to request widget pin");
                        AndroidUtils.reportError(e);
                    }
                    break;
                }
                case TRACK_EVENT:
                    ((MainActivity) _webEvents).trackEvent("firebase", params);
                    break;
                case TRACK_APPSFLYER_EVENT:
                    ((MainActivity) _webEvents).trackEvent("appsFlyer", params);
                    break;
                // isAlive is accepted and ignored, so it is not logged as unrecognized and still
                // counts as a first message.
                case IS_ALIVE_EVENT:
                    break;
                default:
                    // An unknown event is logged with the whole message, and nothing else happens.
                    Log.e("WebAppInterface", "Unrecognized event: " + message);
            }
        } catch (Exception e) {
            // Any exception from parsing or from a case ends up here; the message is dropped, but
            // control still reaches the first-message check.
            e.printStackTrace();
            Log.e("WebAppInterface", "postMessage error!: " + e);
        }

        // Comes after the switch, so the first message's own handling finishes before the queued
        // listeners run.
        if (!_firstMessageReceived) {
            _firstMessageReceived = true;
            if (_onFirstMessageReceivedListeners != null) {
                // An exception from one listener ends the loop and leaves the rest of the list
                // unrun, while the flag stays true.
                try {
                    for (Runnable runnable : _onFirstMessageReceivedListeners) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("WebAppInterface", "OnFirstMessageReceived error!: " + e);
                }
            }
        }
    }

    /**
     * Sends an event to the page: a Bundle is converted to JSON first, and the quoted event name
     * and parameter text go into a call to window.postNativeAppMessage.
     */
    public void sendWebEvent(String event, Object params) {
        Object finalParams = params;
        if (params instanceof Bundle) {
            finalParams = AndroidUtils.bundleToJson((Bundle) params);
        }
        // Params other than a Bundle are turned to text with toString and passed through
        // quoteJsonString; null params become the bare JavaScript literal null.
        final String jsParams = finalParams == null ? "null" : AndroidUtils.quoteJsonString(finalParams.toString());
        String javaScript = "window.postNativeAppMessage(" + AndroidUtils.quoteJsonString(event) + ", " + jsParams + ");";
        Log.d("WebAppInterface", "App -> Web event '" + event + "': " + javaScript);
        // The WebView takes calls on the UI thread only; events sent from other threads are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _webView.evaluateJavascript(javaScript, null);
        } else {
            // The lambda captures the script built above, so the posted call runs exactly that
            // text later on the UI thread.
            _webView.post(() -> _webView.evaluateJavascript(javaScript, null));
        }
    }
}
