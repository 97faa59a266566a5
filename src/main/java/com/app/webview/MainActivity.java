/*
 * Hosts the app's single WebView screen and routes requests from the page and from the system to
 * platform services. onCreate configures the AdvancedWebView and registers the WebAppInterface
 * bridge, then calls initWebView, which loads the configured URL and runs loadConfig to merge the
 * remote host lists and show the splash. Intents that arrive before onConfigReceived sets
 * configLoaded wait in pendingIntents and are handed to a TaskDispatcher 500 ms after the config
 * arrives. Later intents go through onNewIntent, either to a TaskRunnable3 task or to handleUrl
 * for email, share, custom-tab or external-app handling. Results that come back from other
 * activities and from permission prompts are matched by request code, partly through the shared
 * permissionCallbacks map.
 */
package com.app.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.android.billingclient.api.BillingClient;
import com.android.installreferrer.api.InstallReferrerClient;
import com.app.webview.CustomTabs.WebViewFallbackActivity;
import com.app.webview.Helpers.KeyboardHeightHelper;
import com.app.webview.Helpers.ShareHelper;
import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.Ads.Google.AdManager.AdManager;
import com.app.webview.Providers.Auth.AuthListener;
import com.app.webview.Providers.Auth.AuthProvider;
import com.app.webview.Providers.Auth.FacebookSign;
import com.app.webview.Providers.Auth.GoogleSign;
import com.app.webview.Providers.InAppPurchases.InAppPurchases;
import com.app.webview.Providers.RemoteConfig;
import com.app.webview.Providers.Storage;
import com.app.webview.Providers.Widgets.WidgetManifest;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.app.webview.Web.AdvancedWebView;
import com.appsflyer.AppsFlyerLib;
import com.biwenger.app.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityInfoCollector;
import unnamed.AdMobAdController;
import unnamed.AdMobBridge;
import unnamed.AdvertisingIdTask;
import unnamed.AndroidUtils;
import unnamed.AppLinkLauncher;
import unnamed.BackCallback;
import unnamed.BillingManager;
import unnamed.ClickHandler;
import unnamed.ClipboardResultTask;
import unnamed.ContactsRunnable;
import unnamed.ContentDrawListener;
import unnamed.DataHolder;
import unnamed.DispatchRunnable;
import unnamed.FadeOutListener;
import unnamed.InsetsCallback;
import unnamed.NativeAdBridge;
import unnamed.PendingResult;
import unnamed.PurchaseResultCallback;
import unnamed.PushState;
import unnamed.ReferrerStateHandler;
import unnamed.ReviewCompleteListener;
import unnamed.ScreenCaptureHandler;
import unnamed.SupportUtils;
import unnamed.TaskDispatcher;
import unnamed.TaskRunnable3;
import unnamed.UrlEventTask;
import unnamed.VideoChromeClient;
import unnamed.WebAppHost;
import unnamed.WebAppInterface;
import unnamed.WebViewActionTask;

/**
 * Implements WebAppHost, so the WebView reports page start, finish, error, download and
 * external-page events to the methods at the end of this class.
 */
public class MainActivity extends AppCompatActivity implements WebAppHost {

    /**
     * Set at the very start of onCreate, before super.onCreate, so it refers to the most recently
     * created activity; nothing here clears it in onDestroy.
     */
    public static MainActivity instance;
    /**
     * Read in onStop: while FALSE, the WebView timers are paused when the activity stops.
     * onDestroy sets it back to FALSE whenever an interstitial controller exists.
     */
    public static Boolean keepTimers = Boolean.FALSE;

    /**
     * Absolute wall-clock time in ms before which hideSplash keeps the splash up; 0 means no
     * minimum. showSplash sets it from splash.duration, so a duration of 3000 read at time T gives
     * T + 3000.
     */
    public Long splashEndTime = 0L;
    /**
     * Set once the fade-out starts, so repeated hideSplash calls never start a second animation on
     * the same view.
     */
    public Boolean splashFading = Boolean.FALSE;
    /**
     * Intents received while configLoaded is false. onConfigReceived swaps in a fresh list and
     * passes the old one to a TaskDispatcher.
     */
    public ArrayList pendingIntents = new ArrayList();
    /**
     * Stays TRUE until the logo has been given a positive height, so the sizing in showSplash is
     * retried on the next call if it came out at 0.
     */
    public Boolean logoPending = Boolean.TRUE;
    /**
     * Registered in onStart and unregistered in onStop, on API 34 and later only.
     */
    public ScreenCaptureHandler screenCaptureCallback = null;

    public VideoChromeClient webChromeClient;
    public AdvancedWebView webView;
    /**
     * Rebuilt from scratch by each loadConfig call, so it holds only the srcHosts of the latest
     * config.
     */
    public ArrayList srcHosts;
    public BackCallback backCallback;
    /**
     * False until onConfigReceived runs; while false, onNewIntent queues every intent instead of
     * handling it.
     */
    public boolean configLoaded;
    /**
     * Takes precedence over webView.getUrl() in getCurrentUrl whenever it is non-empty.
     */
    public String lastUrl;
    /**
     * Built once by the first startSession call; later calls reuse it.
     */
    public ActivityInfoCollector sessionState = null;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Created lazily by the first handlePurchase call; onDestroy uses it to close the billing
     * connection.
     */
    public InAppPurchases billingHolder;
    public AdMobBridge adMobManager;
    public WebAppInterface jsBridge;
    public AuthProvider authManager;
    public AdManager adManager;

    /**
     * Maps a request code (boxed Integer) to a PendingResult. Both onRequestPermissionsResult and
     * onActivityResult look codes up here and remove the entry after running it; requestContacts
     * stores under code 1.
     */
    public final HashMap permissionCallbacks = new HashMap();
    /**
     * Cleared by showSplash and hideSplash. loadConfig shows the splash only while this is still
     * TRUE, so a splash already shown is not set up a second time.
     */
    public Boolean splashPending = Boolean.TRUE;

    /**
     * Only the push provider "fcm" (AndroidUtils.pushProvider) with a non-empty token is dispatched
     * as a push event. Otherwise, when delayed is set, a follow-up task is posted after 10 s.
     */
    public static void handleStartupPush(MainActivity activity, boolean delayed) {
        // Stays null for any provider other than "fcm" and for an empty provider, which sends
        // control to the delayed branch.
        String[] pushPayload = null;
        if (!TextUtils.isEmpty(AndroidUtils.pushProvider)) {
            if (AndroidUtils.pushProvider.equals("fcm")) {
                pushPayload = new String[]{"fcm", PushState.token};
            }
        }
        // An "fcm" provider with an empty token also falls through: for example provider "fcm" and
        // token "" posts nothing now and, with delayed set, schedules the 10 s task.
        if (pushPayload != null && !TextUtils.isEmpty(pushPayload[1])) {
            activity.runOnUiThread(new UrlEventTask(activity, pushPayload[0], pushPayload[1], 0));
            return;
        }
        if (delayed) {
            new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(activity, 7), 10000L);
        }
    }

    /**
     * Reads an optional "pattern" array of millisecond durations, alternating wait and vibrate,
     * and plays it once (repeat index -1). For example [0, 100, 50, 100] starts at once, vibrates
     * 100 ms, pauses 50 ms, then vibrates 100 ms. A device without a vibrator returns silently;
     * optLong turns a non-numeric entry into 0.
     */
    public final void vibrate(JSONObject params) {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            JSONArray patternArray = params.optJSONArray("pattern");
            if (patternArray != null) {
                long[] pattern = new long[patternArray.length()];
                for (int i = 0; i < patternArray.length(); i++) {
                    pattern[i] = patternArray.optLong(i);
                }
                // API 26 and later take a VibrationEffect; older releases use the long[] overload
                // with the same repeat rule.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    vibrator.vibrate(pattern, -1);
                }
            } else {
                // Without a pattern there is a single 200 ms pulse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200L);
                }
            }
        } catch (Exception e) {
            // Failures are reported and logged but not passed back to the caller.
            AndroidUtils.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Merges the static RemoteConfig.config into this activity. A null config makes the first
     * optString call throw, which the Throwable catch logs and reports, so no hosts are added in
     * that case.
     */
    public final void loadConfig() {
        JSONObject config = RemoteConfig.config;
        try {
            // Keeps the current app name when the config has no "name".
            Application.appName = config.optString("name", Application.appName);
            // Posted to the UI thread because this method can run off it; the task receives this
            // activity and code 9.
            runOnUiThread(new ContactsRunnable(this, 9));

            if (config.has("url")) {
                try {
                    URL url = new URL(config.getString("url"));
                    String host = url.getHost();
                    if (!this.webView.permittedHosts.contains(host)) {
                        this.webView.permittedHosts.add(host);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            // allowedHosts entries are added exactly as given, with no trimming, unlike the
            // comma-separated app_host list parsed in onCreate.
            JSONArray allowedArray = config.optJSONArray("allowedHosts");
            if (allowedArray != null) {
                for (int i = 0; i < allowedArray.length(); i++) {
                    String item = allowedArray.getString(i);
                    if (!this.webView.permittedHosts.contains(item)) {
                        this.webView.permittedHosts.add(item);
                    }
                }
            }

            // A missing or non-array srcHosts leaves an empty list rather than keeping the
            // previous one.
            JSONArray srcArray = config.optJSONArray("srcHosts");
            this.srcHosts = new ArrayList();
            if (srcArray != null) {
                for (int i = 0; i < srcArray.length(); i++) {
                    if (!this.srcHosts.contains(srcArray.getString(i))) {
                        this.srcHosts.add(srcArray.getString(i));
                    }
                }
            }

            // Only shown while no earlier call has shown it (splashPending still TRUE); showSplash
            // then clears that flag.
            if (config.has("splash") && this.splashPending) {
                showSplash(Boolean.TRUE, Boolean.FALSE);
            }
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().log("Unable to load config: " + t);
            AndroidUtils.reportError(t);
            t.printStackTrace();
        }
    }

    /**
     * Fades the splash out once splashEndTime has passed, or at once when no end time was set.
     * Until then it reposts itself every 10 ms, so an end time 300 ms away takes about 30 reposts
     * before the fade starts.
     */
    public final void hideSplash() {
        if (this.splashEndTime <= 0 || System.currentTimeMillis() >= this.splashEndTime) {
            // Cleared here so a config arriving later does not bring the splash back through
            // loadConfig.
            this.splashPending = false;
            final View splashView = findViewById(R.id.splash);
            if (splashView != null && !this.splashFading) {
                this.splashFading = true;
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(500L);
                // fillAfter keeps the view transparent after the 500 ms animation ends;
                // FadeOutListener receives the view to finish the hide.
                anim.setFillAfter(true);
                anim.setAnimationListener(new FadeOutListener(splashView));
                splashView.startAnimation(anim);
            }
        } else {
            // The reposted task gets this activity and code 5.
            new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(this, 5), 10L);
        }
    }

    /**
     * Runs from onCreate after the WebView settings and bridge are in place. Its order is: splash,
     * a pre-draw listener, the retry button, a 10 s task, the page load, loadConfig, and finally a
     * RemoteConfig listener.
     */
    public final void initWebView() {
        // Both checks are needed because the config can still be null when the activity is
        // created.
        if (RemoteConfig.config != null && RemoteConfig.config.has("splash")) {
            showSplash(Boolean.TRUE, Boolean.FALSE);
        }
        final View rootView = findViewById(android.R.id.content);
        // ContentDrawListener receives the activity and the content root on which it is
        // registered.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ContentDrawListener(this, rootView));

        Button retryButton = findViewById(R.id.retry);
        if (retryButton != null) {
            // ClickHandler receives this activity and code 2.
            retryButton.setOnClickListener(new ClickHandler(this, 2));
        }

        new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(this, 8), 10000L);

        String url = RemoteConfig.config.optString("url", getString(R.string.app_url)).replace("%ver%", AndroidUtils.getAppVersionName(this));
        webView.loadUrl(url);
        // loadConfig runs after loadUrl, so the hosts it adds are merged while the first load is
        // already under way.
        loadConfig();
        // This registers a config listener that holds the URL that was loaded. Listeners run on the
        // download thread, so it is posted to the UI thread.
        RemoteConfig.listeners.add(() -> runOnUiThread(new WebViewActionTask(this, url, 0)));
    }

    /**
     * Opens a URL in a browser custom tab, or in WebViewFallbackActivity when no custom-tab
     * browser exists or anything in the launch throws. The WebView's current URL is sent as the
     * referrer, and a failure to set it is ignored.
     */
    public final void openInCustomTab(Uri parsedUri) {
        Log.d("WebviewAPP", "Cargando url en webView secundario: " + parsedUri);
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // OR-ing 0xFF000000 forces a fully opaque toolbar color: 0x00336699 becomes
            // 0xFF336699.
            builder.setToolbarColor(getResources().getColor(R.color.primary_color) | 0xFF000000);
            CustomTabsIntent customTabIntent = builder.build();
            try {
                customTabIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(webView.getUrl()));
            } catch (Throwable t) {
            }
            // Without a browser that serves custom tabs the fallback activity shows the page.
            if (CustomTabsClient.getPackageName(this, null) == null) {
                openInFallback(parsedUri);
            } else {
                customTabIntent.launchUrl(this, parsedUri);
            }
        } catch (Throwable t) {
            // Any failure, including a launch with no matching activity, ends in the fallback
            // activity.
            FirebaseCrashlytics.getInstance().log("Unable to open external webview: " + t);
            AndroidUtils.reportError(t);
            openInFallback(parsedUri);
        }
    }

    /**
     * Logs an "external_webview_alt" analytics event labeled with the URL when analytics is ready.
     * It then starts WebViewFallbackActivity with the URL in "extra.url"; if that start throws, it
     * tries a plain ACTION_VIEW intent instead.
     */
    public final void openInFallback(Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("label", uri.toString());
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("external_webview_alt", bundle);
        }
        try {
            Intent intent = new Intent(this, WebViewFallbackActivity.class);
            intent.putExtra("extra.url", uri.toString());
            startActivity(intent);
        } catch (Throwable t) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * The message is logged only when non-empty, but the task is posted in every case, so a null
     * or empty message still reaches WebViewActionTask with code 2.
     */
    public final void handlePushMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.d("WebviewAPP", "Push received: " + message);
        }
        runOnUiThread(new WebViewActionTask(this, message, 2));
    }

    /**
     * showProgress toggles the spinner and noConnection the retry button. showProgress also picks
     * which of the two the footer is placed below. The spinner and retry toggles apply even when
     * the layout has no splash view.
     */
    public final void showSplash(Boolean showProgress, Boolean noConnection) {
        this.splashPending = Boolean.FALSE;
        RelativeLayout splashView = findViewById(R.id.splash);
        if (splashView != null) {
            JSONObject splashConfig = null;
            if (RemoteConfig.config != null && RemoteConfig.config.has("splash")) {
                splashConfig = RemoteConfig.config.optJSONObject("splash");
            }

            // The logo gets half the screen height, for example 960 px on a 1920 px screen.
            // logoPending stays TRUE only if the applied height is still not positive.
            if (this.logoPending) {
                ImageView logoView = findViewById(R.id.logo);
                if (logoView != null) {
                    ViewGroup.LayoutParams params = logoView.getLayoutParams();
                    params.height = getResources().getDisplayMetrics().heightPixels / 2;
                    logoView.setLayoutParams(params);
                    this.logoPending = logoView.getLayoutParams().height <= 0;
                    
                    Drawable logoDrawable = logoView.getDrawable();
                    if (logoDrawable instanceof Animatable) {
                        ((Animatable) logoDrawable).start();
                    }
                }
                // On API 31 and later the logo shows the launcher foreground drawable in place of
                // the layout's image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    logoView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_foreground));
                }
                if (splashConfig != null && !TextUtils.isEmpty(splashConfig.optString("logo"))) {
                    // A remote "logo" is handled on a new background thread by DispatchRunnable,
                    // which gets the splash config, the logo view and code 26.
                    new Thread(new DispatchRunnable(this, splashConfig, logoView, 26)).start();
                }
            }

            if (splashConfig != null && splashConfig.has("duration")) {
                // "duration" is relative ms; optInt turns a non-numeric value into 0, so the end
                // time is simply the current time.
                this.splashEndTime = System.currentTimeMillis() + splashConfig.optInt("duration");
            }

            try {
                // The footer is an HTML snippet shown in an AdvancedWebView. The loop keeps the
                // last AdvancedWebView child it finds, so a footer added by an earlier call is
                // reused and not duplicated.
                if (splashConfig != null && !TextUtils.isEmpty(splashConfig.optString("footer"))) {
                    AdvancedWebView footerView = null;
                    for (int i = 0; i < splashView.getChildCount(); i++) {
                        View child = splashView.getChildAt(i);
                        if (child instanceof AdvancedWebView) {
                            footerView = (AdvancedWebView) child;
                        }
                    }

                    if (footerView == null) {
                        footerView = new AdvancedWebView(splashView.getContext());
                        // loadDataWithBaseURL with a null base URL renders the HTML string
                        // directly; the transparent background lets the splash show through.
                        footerView.loadDataWithBaseURL(null, splashConfig.optString("footer"), "text/html", "utf-8", null);
                        footerView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    RelativeLayout.LayoutParams params;
                    // A new footer spans the full width with one sixth of the screen height (320
                    // px on a 1920 px screen). A reused footer keeps its params, and the rules
                    // below are set on them again.
                    if (footerView.getParent() == null) {
                        params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                getResources().getDisplayMetrics().heightPixels / 6
                        );
                    } else {
                        params = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
                    }

                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    // Top margin is one fifteenth of the screen height, 128 px on a 1920 px
                    // screen.
                    params.setMargins(0, getResources().getDisplayMetrics().heightPixels / 15, 0, 0);
                    // Anchoring below whichever control this call makes visible keeps the footer
                    // from overlapping it.
                    params.addRule(RelativeLayout.BELOW, showProgress.booleanValue() ? R.id.spinner : R.id.retry);

                    if (footerView.getParent() == null) {
                        splashView.addView(footerView, params);
                    }
                }
            } catch (Throwable t) {
                // A failure while building the footer is reported, and the splash is still made
                // visible below.
                t.printStackTrace();
                AndroidUtils.reportError(t);
            }

            if (splashView.getVisibility() != View.VISIBLE) {
                splashView.setVisibility(View.VISIBLE);
            }
        }

        View spinnerView = findViewById(R.id.spinner);
        if (spinnerView != null) {
            spinnerView.setVisibility(showProgress.booleanValue() ? View.VISIBLE : View.GONE);
        }

        View retryView = findViewById(R.id.retry);
        if (retryView != null) {
            retryView.setVisibility(noConnection.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdvancedWebView advancedWebView = this.webView;
        if (advancedWebView != null && requestCode == advancedWebView.fileRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null && advancedWebView.fileCallback != null) {
                    Uri[] results = null;
                    try {
                        // A single pick arrives as the data string, a multiple pick as ClipData.
                        // An exception while reading is swallowed, and the callback still receives
                        // whatever was built, possibly null.
                        if (data.getDataString() != null) {
                            results = new Uri[]{Uri.parse(data.getDataString())};
                        } else if (data.getClipData() != null) {
                            final int itemCount = data.getClipData().getItemCount();
                            results = new Uri[itemCount];
                            for (int i = 0; i < itemCount; i++) {
                                results[i] = data.getClipData().getItemAt(i).getUri();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // The WebView file-chooser callback must be answered once; clearing it
                    // afterwards keeps a later result from answering a finished request.
                    advancedWebView.fileCallback.onReceiveValue(results);
                    advancedWebView.fileCallback = null;
                }
            } else {
                // A cancelled or failed pick answers null, which ends the page's pending file
                // request.
                ValueCallback<Uri[]> callback = advancedWebView.fileCallback;
                if (callback != null) {
                    callback.onReceiveValue(null);
                    advancedWebView.fileCallback = null;
                }
            }
        }

        if (this.permissionCallbacks.containsKey(requestCode)) {
            ((PendingResult) this.permissionCallbacks.get(requestCode)).action.run();
            this.permissionCallbacks.remove(requestCode);
        } else {
            AuthProvider authManager = this.authManager;
            if (authManager != null) {
                GoogleSign googleSign = authManager.googleSignIn;
                if (googleSign != null) {
                    AuthListener resultHandler = googleSign.resultHandler;
                    if (data != null) {
                        // Code 10 is the Google sign-in intent; a successful result passes the
                        // account's ID token to the result handler, and anything else passes an
                        // error with the status text.
                        if (requestCode == 10) {
                            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                            if (result != null && result.isSuccess()) {
                                resultHandler.onSuccess(result.getSignInAccount().getIdToken());
                            } else {
                                resultHandler.onError(new Exception(result == null ? "No sign-in result" : result.getStatus().toString()));
                            }
                        } else if (requestCode == 11) {
                            // Code 11 carries an authorization response. With no error, its code
                            // is exchanged for tokens, and googleSign.handleTokenResult receives
                            // the outcome. A null response makes createTokenExchangeRequest throw,
                            // which the catch turns into onError.
                            AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
                            AuthorizationException error = AuthorizationException.fromIntent(data);
                            try {
                                if (error == null) {
                                    new AuthorizationService(googleSign.context).performTokenRequest(response.createTokenExchangeRequest(), googleSign::handleTokenResult);
                                } else {
                                    resultHandler.onError(error);
                                }
                            } catch (Throwable t) {
                                resultHandler.onError(t);
                            }
                        }
                    }
                }
                // The Facebook callback manager receives every result that reaches this branch,
                // whatever its request code or data.
                FacebookSign loginHandler = authManager.facebookLogin;
                if (loginHandler != null) {
                    loginHandler.callbackManager.onActivityResult(requestCode, resultCode, data);
                }
                DataHolder dataHolder = authManager.authHolder;
                // Code 20 is passed to authHolder together with any authorization exception in the
                // intent.
                if (dataHolder != null && data != null && requestCode == 20) {
                    dataHolder.handleAuthResponse(AuthorizationResponse.fromIntent(data), AuthorizationException.fromIntent(data));
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        startSession();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so code running during creation can already reach the activity
        // through the static field.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Below API 31 the layout splash is shown at once, without spinner or retry, and a task
        // with code 10 is posted after 5 s.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            showSplash(Boolean.FALSE, Boolean.FALSE);
            new Handler(Looper.getMainLooper()).postDelayed(new ContactsRunnable(this, 10), 5000L);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Uses the current Application.appName; loadConfig may change that name later.
        this.setTitle(Application.appName);

        Window window = getWindow();
        // The navigation bar color is set only below API 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setNavigationBarColor(getResources().getColor(R.color.primary_color));
        }
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw behind the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        View contentView = findViewById(R.id.mainLayout);
        // The content is padded by the keyboard height, as the fullscreen layout does not resize.
        new KeyboardHeightHelper(this, contentView, keyboardHeight -> contentView.setPadding(0, 0, 0, keyboardHeight));

        this.webView = findViewById(R.id.webView);
        // A WeakReference means the view holds no strong reference to the activity.
        this.webView.activityRef = new WeakReference<>(this);
        // Page events from the WebView arrive at this class's WebAppHost methods.
        this.webView.listener = this;
        // This must differ from the other request codes handled in onActivityResult, which are 10,
        // 11 and 20.
        this.webView.fileRequestCode = 51426;

        WebSettings settings = this.webView.getSettings();

        // app_host is comma-separated, and each entry is trimmed before de-duplication: "a.com,
        // b.com" adds "a.com" and "b.com".
        String[] allowedHosts = getString(R.string.app_host).split(",");
        for (int i = 0; i < allowedHosts.length; i++) {
            String item = allowedHosts[i].trim();
            if (!this.webView.permittedHosts.contains(item)) {
                this.webView.permittedHosts.add(item);
            }
        }

        this.jsBridge = new WebAppInterface(this, this.webView);
        // Page JavaScript reaches the bridge as window.NativeAndroidApp.
        this.webView.addJavascriptInterface(this.jsBridge, "NativeAndroidApp");

        if (Application.debug) {
            // Enabled only when Application.debug is set; the switch is static and covers every
            // WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // On API 29 and later, automatic darkening is turned off both on the view and, where the
        // WebView build supports FORCE_DARK, through WebSettingsCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.webView.setForceDarkAllowed(false);

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        this.webView.setCookiesEnabled(true);
        this.webView.setThirdPartyCookiesEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // With multiple windows supported, pages may open new windows, which the chrome client set
        // below receives.
        settings.setSupportMultipleWindows(true);

        // VideoChromeClient receives the main layout, the separate videoLayout container and the
        // WebView.
        this.webChromeClient = new VideoChromeClient(this, contentView, (ViewGroup) findViewById(R.id.videoLayout), this.webView);
        this.webView.setWebChromeClient(this.webChromeClient);

        this.backCallback = new BackCallback(this, 1);
        // Registering with this activity as the lifecycle owner makes the back callback active
        // only while the activity is started.
        this.getOnBackPressedDispatcher().addCallback(this, this.backCallback);

        // Called after the settings, bridge and chrome client are set, so the first load uses all
        // of them.
        this.initWebView();

        if (getIntent() != null) {
            // The launch intent goes through the same path as later intents; while configLoaded is
            // still false it is added to pendingIntents.
            onNewIntent(getIntent());
        }

        try {
            // Assigned last in onCreate; openInFallback, onConfigReceived and trackEvent check it
            // for null before use.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Throwable t) {
            AndroidUtils.reportError(t);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        AdvancedWebView advancedWebView = this.webView;
        advancedWebView.destroyed = true;
        try {
            ((ViewGroup) advancedWebView.getParent()).removeView(advancedWebView);
        } catch (Exception ignored) {
        }
        try {
            advancedWebView.removeAllViews();
        } catch (Exception ignored) {
        }
        advancedWebView.destroy();

        AdMobBridge adMobManager = this.adMobManager;
        if (adMobManager != null) {
            // The banner is destroyed only when BannerManager.current is set and the banner view
            // is a BannerAdView.
            if (BannerManager.current != null) {
                View bannerView = BannerManager.of((MainActivity) adMobManager.activity).adView;
                if (bannerView != null && (bannerView instanceof BannerAdView)) {
                    ((BannerAdView) bannerView).destroy();
                }
            }

            // The cached interstitial and any preloader for the stored ad unit are destroyed, and
            // the controller's references are cleared.
            AdMobAdController controller = (AdMobAdController) adMobManager.interstitialController;
            if (controller != null) {
                if (controller.cachedAd != null) {
                    controller.destroyAd(controller.cachedAd);
                }
                if (controller.preloadedAdUnitId != null) {
                    controller.destroyPreloader(controller.preloadedAdUnitId);
                    controller.preloadedAdUnitId = null;
                }
                controller.listener = null;
                controller.cachedAd = null;
                controller.callback = null;
                MainActivity.keepTimers = Boolean.FALSE;
            }

            // Each native ad in the map is cleared through its own clearAdOnUiThread.
            HashMap<String, NativeAdBridge> nativeAds = (HashMap<String, NativeAdBridge>) adMobManager.nativeAds;
            if (nativeAds != null) {
                Set<String> keys = nativeAds.keySet();
                for (String key : keys) {
                    nativeAds.get(key).clearAdOnUiThread();
                }
            }
            Log.d("AdMob", "AdMob onDestroy!");
        }

        InAppPurchases holder = this.billingHolder;
        // The billing connection is closed only if handlePurchase has created a Google
        // BillingManager; the client itself is static in BillingManager.
        if (holder != null && holder.googleBilling != null) {
            try {
                BillingClient billingClient = BillingManager.billingClient;
                if (billingClient != null) {
                    billingClient.endConnection();
                }
            } catch (Throwable t) {
                Log.e("InAppPurchases", "Google IAP OnDestroy exception: " + t);
            }
        }

        Log.d("AppLifeCycle", "onDestroy");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!this.configLoaded) {
            this.pendingIntents.add(intent);
            return;
        }

        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        // Builds a suffix for the log line only.
        String extraInfo = extras == null ? "" : ", extras: " + AndroidUtils.bundleToJson(extras).toString();
        Log.d("WebviewAPP", "Intent recibido: " + intent.getData() + ", action: " + action + ", tipo: " + intent.getType() + extraInfo);

        if (action != null && action.equals("webviewapp_push")) {
            this.handlePushMessage(intent.getStringExtra("webviewapp_push"));
        } else if (action != null && action.equals("webviewapp_shorcut")) {
            final String shortcutId = intent.getStringExtra("webviewapp_shorcut");
            this.runOnUiThread(new WebViewActionTask(this, shortcutId, 3));
        } else if (action != null && action.equals("webviewapp_widget")) {
            // An empty widget URL is ignored. Permitted URLs and URLs in the app's own scheme
            // (package name + "://", matched against the lowercased URL) go to TaskRunnable3 with
            // context "widget" and code 13; any other URL goes to handleUrl.
            String url = intent.getStringExtra("webviewapp_widget");
            if (!TextUtils.isEmpty(url)) {
                if (this.webView.isPermittedUrl(url)) {
                    JSONObject params = new JSONObject();
                    this.runOnUiThread(new TaskRunnable3(this, url, "widget", params, 13));
                } else if (url.toLowerCase().startsWith(this.getPackageName() + "://")) {
                    JSONObject params = new JSONObject();
                    this.runOnUiThread(new TaskRunnable3(this, url, "widget", params, 13));
                } else {
                    this.handleUrl(url, "widget");
                }
            }
        } else if (extras != null && extras.containsKey("url")) {
            // Extras holding a "url" key are turned into a JSON string and handled like a push
            // message.
            this.handlePushMessage(AndroidUtils.bundleToJson(extras).toString());
        } else if (intent.getData() != null) {
            String url = intent.getData().toString();
            if (!TextUtils.isEmpty(this.getString(R.string.firebase_deep_link_url))
                    && url.startsWith(this.getString(R.string.firebase_deep_link_url))
                    && !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("link"))) {
                url = Uri.parse(url).getQueryParameter("link");
            }

            // Routed like widget URLs, but with context "appLink".
            if (this.webView.isPermittedUrl(url)) {
                JSONObject params = new JSONObject();
                this.runOnUiThread(new TaskRunnable3(this, url, "appLink", params, 13));
            } else if (url.toLowerCase().startsWith(this.getPackageName() + "://")) {
                JSONObject params = new JSONObject();
                this.runOnUiThread(new TaskRunnable3(this, url, "appLink", params, 13));
            } else {
                this.handleUrl(url, "appLink");
            }
        } else {
            Log.d("WebviewAPP", "Intent desconocido!");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.adMobManager != null) {
            Log.d("AdMob", "AdMob onPause!");
        }
        Log.d("AppLifeCycle", "onPause");
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        this.webView.onResume();
        if (this.adMobManager != null) {
            Log.d("AdMob", "AdMob onResume!");
        }
        CookieSyncManager.getInstance().startSync();
        Log.d("AppLifeCycle", "onRestart");
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
        if (this.adMobManager != null) {
            Log.d("AdMob", "AdMob onResume!");
        }
        this.startSession();
        Log.d("AppLifeCycle", "onResume");
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.screenCaptureCallback = new ScreenCaptureHandler(this);
            registerScreenCaptureCallback(getMainExecutor(), this.screenCaptureCallback);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.webView.onPause();
        if (this.adMobManager != null) {
            Log.d("AdMob", "AdMob onPause!");
        }
        if (!MainActivity.keepTimers) {
            this.webView.pauseTimers();
            Log.d("AppLifeCycle", "pauseTimers");
        }
        try {
            // sync() writes pending cookies before syncing stops.
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().stopSync();
        } catch (Throwable t) {
            AndroidUtils.reportError(t);
        }
        try {
            // Widgets are refreshed on every stop.
            WidgetProvider.updateAll(this);
        } catch (Throwable t) {
            AndroidUtils.reportError(t);
            t.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ScreenCaptureHandler callback = this.screenCaptureCallback;
            if (callback != null) {
                unregisterScreenCaptureCallback(callback);
            }
        }
        Log.d("AppLifeCycle", "onStop");
    }

    /**
     * Each of the four flags defaults to granted when absent: {"adStorage": false} denies
     * AD_STORAGE and grants the other three. Analytics collection is then enabled whatever the
     * flags say. firebaseAnalytics must already be set by onCreate.
     */
    public final void setConsent(JSONObject consent) {
        Map<ConsentType, ConsentStatus> consentSettings = new EnumMap<>(ConsentType.class);
        
        ConsentStatus analyticsStorage = consent.optBoolean("analyticsStorage", true) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        consentSettings.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);

        ConsentStatus adStorage = consent.optBoolean("adStorage", true) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        consentSettings.put(ConsentType.AD_STORAGE, adStorage);

        ConsentStatus adUserData = consent.optBoolean("adUserData", true) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        putConsent(consentSettings, "AD_USER_DATA", adUserData);

        ConsentStatus adPersonalization = consent.optBoolean("adPersonalization", true) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        putConsent(consentSettings, "AD_PERSONALIZATION", adPersonalization);

        this.firebaseAnalytics.setConsent(consentSettings);
        this.firebaseAnalytics.setAnalyticsCollectionEnabled(Boolean.TRUE);
    }

    /**
     * Consent types are looked up by name: AD_USER_DATA and AD_PERSONALIZATION exist from Firebase
     * Analytics 21.5.0 on, and an older library leaves them out.
     */
    private static void putConsent(Map<ConsentType, ConsentStatus> consentSettings, String type, ConsentStatus status) {
        try {
            consentSettings.put(ConsentType.valueOf(type), status);
        } catch (IllegalArgumentException e) {
            Log.w("FIREBASE", "Consent type not supported: " + type);
        }
    }

    /**
     * With READ_CONTACTS already granted, the ContactsRunnable task (code 0) runs at once on the
     * calling thread. Otherwise it is stored under request code 1 and the permission is requested.
     * Any failure is logged to Crashlytics and reported.
     */
    public final void requestContacts() {
        try {
            ContactsRunnable callback = new ContactsRunnable(this, 0);
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                PendingResult permissionCallback = new PendingResult(callback);
                // The callback is stored under the permission request code and runs from
                // onRequestPermissionsResult when the answer arrives.
                this.permissionCallbacks.put(1, permissionCallback);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                callback.run();
            }
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().log("Unable to execute contact list operation: " + t);
            AndroidUtils.reportError(t);
        }
    }

    /**
     * The first call builds the shared ActivityInfoCollector: first-run flag, install referrer,
     * advertising ID task and window-insets listener. Every call, including the first, then starts
     * a new thread running ContactsRunnable with code 3.
     */
    public final void startSession() {
        if (this.sessionState == null) {
            ActivityInfoCollector sessionState = new ActivityInfoCollector();
            sessionState.installReferrer = null;
            sessionState.firstRun = Boolean.FALSE;
            sessionState.aaid = null;
            sessionState.windowInsets = null;
            sessionState.userAgent = null;
            sessionState.deviceInfo = null;
            sessionState.activity = this;

            try {
                SharedPreferences sharedPrefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
                // The flag lives in preferences named after the package and is written back as
                // false right after the read. The install referrer is therefore queried only on
                // the first run after install or after app data is cleared.
                sessionState.firstRun = sharedPrefs.getBoolean("firstRun", true);
                if (sessionState.firstRun) {
                    sharedPrefs.edit().putBoolean("firstRun", false).apply();
                    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
                    referrerClient.startConnection(new ReferrerStateHandler(referrerClient, false, sessionState, 11));
                }
            } catch (Throwable t) {
                AndroidUtils.reportError(t);
            }

            // The advertising ID is fetched on the AsyncTask thread pool and stored into
            // sessionState.
            AsyncTask.execute(new AdvertisingIdTask(sessionState, 0));

            ViewCompat.setOnApplyWindowInsetsListener(this.webView, new InsetsCallback(sessionState));
            // Assigned only after setup, so each call until this point builds a new collector.
            this.sessionState = sessionState;
        }

        new Thread(new ContactsRunnable(this, 3)).start();
    }

    /**
     * Returns lastUrl when set, otherwise the WebView's current URL.
     */
    public final String getCurrentUrl() {
        if (TextUtils.isEmpty(this.lastUrl)) {
            return this.webView.getUrl();
        }
        return this.lastUrl;
    }

    /**
     * "method" must be "google"; "huawei" and every other value throw and land in the catch.
     * "action" picks getPrice, purchase or purchaseCompleted, and PurchaseResultCallback carries
     * the results. Failures, including a missing required field, are logged, and the params are
     * stored as a Crashlytics key.
     */
    public final void handlePurchase(JSONObject params) {
        if (this.billingHolder == null) {
            InAppPurchases holder = new InAppPurchases(20, false);
            holder.activity = this;
            this.billingHolder = holder;
        }
        InAppPurchases holder = this.billingHolder;
        try {
            String method = params.optString("method");
            if (TextUtils.equals(method, "huawei")) {
                throw new Exception("Unrecognized IAP provider: " + method);
            }
            BillingManager billingManager;
            if (TextUtils.equals(method, "google")) {
                // The Google BillingManager is created once per holder and reused.
                if (holder.googleBilling == null) {
                    holder.googleBilling = new BillingManager(holder.activity);
                }
                billingManager = holder.googleBilling;
            } else {
                billingManager = null;
            }
            if (billingManager == null) {
                throw new Exception("Unrecognized IAP provider: " + method);
            }
            PurchaseResultCallback resultCallback = new PurchaseResultCallback(holder, params);
            // getString throws when "action" is missing, which ends in the catch without any
            // callback.
            String action = params.getString("action");
            if (TextUtils.equals(action, "getPrice")) {
                billingManager.queryProducts(AndroidUtils.jsonArrayToStringArray(params.getJSONArray("products")), resultCallback);
                return;
            }
            if (TextUtils.equals(action, "purchase")) {
                String product = params.getString("product");
                String transaction = params.getString("transaction");
                MainActivity activity = billingManager.activity;
                // When BillingManager.connectBeforeUse is set, a connection is started before the
                // purchase task is posted to the UI thread with code 6.
                if (BillingManager.connectBeforeUse) {
                    BillingManager.connect(activity, null);
                }
                activity.runOnUiThread(new TaskRunnable3(billingManager, product, resultCallback, transaction, 6));
                return;
            }
            if (TextUtils.equals(action, "purchaseCompleted")) {
                billingManager.completePurchase(params, resultCallback);
                return;
            }
            Log.e("InAppPurchases", "Unrecognized InAppPurchase action: " + action);
        } catch (Throwable t) {
            Log.e("InAppPurchases", "IAP handle exception: " + t);
            FirebaseCrashlytics.getInstance().setCustomKey("IAP", params.toString());
        }
    }

    /**
     * Posts a UrlEventTask with the URL and context first, then picks one handler in this order:
     * mailto, whatsapp scheme, Facebook feed dialog, Twitter tweet intent, other non-http schemes,
     * onelink.me or adjust.com hosts, and finally a custom tab.
     */
    public final void handleUrl(String url, String context) {
        Log.d("WebviewAPP", "Gestionando URL: " + url);
        final Uri parsedUri = Uri.parse(url);
        final String scheme = parsedUri.getScheme();
        this.runOnUiThread(new UrlEventTask(this, url, context, 1));

        if (scheme != null && scheme.equals("mailto")) {
            try {
                // The chooser offers every app that handles ACTION_SENDTO for the mailto URI; a
                // failure only prints a trace.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, parsedUri), "Send email"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (scheme != null && scheme.equals("whatsapp")) {
            Uri imageUri = null;
            if (!TextUtils.isEmpty(parsedUri.getQueryParameter("image_url"))) {
                imageUri = Uri.parse(parsedUri.getQueryParameter("image_url"));
            }
            // When both are present, "imageURL" overrides "image_url".
            if (!TextUtils.isEmpty(parsedUri.getQueryParameter("imageURL"))) {
                imageUri = Uri.parse(parsedUri.getQueryParameter("imageURL"));
            }

            String text = parsedUri.getQueryParameter("text");
            
            // Shares only to the com.whatsapp package; a false result from ShareHelper shows a
            // toast.
            if (!ShareHelper.shareTextAndFile(
                    this,
                    text,
                    null,
                    imageUri,
                    new String[]{"com.whatsapp"},
                    null,
                    Boolean.TRUE,
                    null,
                    Boolean.TRUE,
                    null
            )) {
                Toast.makeText(this, "Whatsapp is not installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (url.toLowerCase().startsWith("https://www.facebook.com/dialog/feed")) {
            try {
                // The "description" parameter becomes the quote and "link" the shared URL. A
                // missing link makes Uri.parse throw, and the catch then opens the dialog URL in a
                // custom tab.
                ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
                linkBuilder.setQuote(parsedUri.getQueryParameter("description"));
                linkBuilder.setContentUrl(Uri.parse(parsedUri.getQueryParameter("link")));
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareDialog.show(this, linkBuilder.build());
                } else {
                    openInCustomTab(parsedUri);
                }
            } catch (Exception e) {
                AndroidUtils.reportError(e);
                openInCustomTab(parsedUri);
            }
        } else if (url.toLowerCase().startsWith("https://twitter.com/intent/tweet")) {
            Uri imageUri = null;
            if (!TextUtils.isEmpty(parsedUri.getQueryParameter("image_url"))) {
                imageUri = Uri.parse(parsedUri.getQueryParameter("image_url"));
            }
            if (!TextUtils.isEmpty(parsedUri.getQueryParameter("imageURL"))) {
                imageUri = Uri.parse(parsedUri.getQueryParameter("imageURL"));
            }

            String text = parsedUri.getQueryParameter("text");
            if (!TextUtils.isEmpty(parsedUri.getQueryParameter("url"))) {
                text = (text == null ? "" : text + " ") + parsedUri.getQueryParameter("url");
            }

            if (!ShareHelper.shareTextAndFile(
                    this,
                    text,
                    null,
                    imageUri,
                    new String[]{"com.twitter.android"},
                    null,
                    Boolean.TRUE,
                    null,
                    Boolean.FALSE,
                    null
            )) {
                // If the share fails, the intent URL opens in a custom tab instead.
                openInCustomTab(parsedUri);
            }
        } else if (scheme != null && !scheme.equals("http") && !scheme.equals("https")) {
            // Any other non-http scheme (tel:, market:, custom schemes) goes to AppLinkLauncher on
            // its own thread.
            new AppLinkLauncher(this, url, 1).start();
        } else if (parsedUri.getHost().endsWith(".onelink.me") || parsedUri.getHost().endsWith(".adjust.com")) {
            // Hosts ending in .onelink.me or .adjust.com are opened with a plain ACTION_VIEW, so
            // the system picks the app.
            startActivity(new Intent(Intent.ACTION_VIEW, parsedUri));
        } else {
            openInCustomTab(parsedUri);
        }
    }

    /**
     * Runs when the config arrives. It sets configLoaded, then hides the splash, replays the
     * queued intents and sends the push token. Widgets, user IDs and user properties are applied
     * last. A null config skips only that last part.
     */
    public final void onConfigReceived(JSONObject config) {
        this.configLoaded = true;
        this.hideSplash();

        ArrayList queue = this.pendingIntents;
        // The queue is swapped before dispatch, so the TaskDispatcher owns the old list.
        // configLoaded is already true, so later intents skip the queue.
        this.pendingIntents = new ArrayList();
        if (!queue.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(11, this, queue), 500L);
        }

        // The page is ready: the push token at hand reaches it (else it is fetched 10 s later).
        handleStartupPush(this, true);

        if (config != null) {
            JSONArray widgets = config.optJSONArray("widgets");
            if (widgets != null) {
                try {
                    // Widget definitions go to WidgetManifest; a failure is reported and the
                    // account step still runs.
                    WidgetManifest.onReceived(this, widgets);
                } catch (Throwable t) {
                    AndroidUtils.reportError(t);
                    t.printStackTrace();
                }
            }

            JSONObject account = config.optJSONObject("account");
            if (account != null) {
                String userId = null;
                // A non-empty string id is used as is; otherwise a non-zero number becomes its
                // decimal text. {"id": 42} gives "42", while {"id": 0}, {"id": ""} or no id sets
                // no user.
                if (account.opt("id") instanceof String && !TextUtils.isEmpty(account.optString("id"))) {
                    userId = account.optString("id");
                } else if (account.optInt("id") != 0) {
                    userId = Integer.toString(account.optInt("id"));
                }

                // The same user ID goes to Analytics, Crashlytics and, when
                // SupportUtils.appsFlyerEnabled is set, AppsFlyer. Each call fails on its own
                // without stopping the others.
                if (!TextUtils.isEmpty(userId)) {
                    if (this.firebaseAnalytics != null) {
                        try {
                            this.firebaseAnalytics.setUserId(userId);
                        } catch (Throwable t) {
                            Log.e("WebviewAPP", t.toString());
                            AndroidUtils.reportError(t);
                        }
                    }

                    try {
                        FirebaseCrashlytics.getInstance().setUserId(userId);
                    } catch (Throwable t) {
                        Log.e("WebviewAPP", t.toString());
                        AndroidUtils.reportError(t);
                    }

                    if (SupportUtils.appsFlyerEnabled) {
                        try {
                            AppsFlyerLib.getInstance().setCustomerUserId(userId);
                        } catch (Throwable t) {
                            Log.e("AppsFlyer", t.toString());
                        }
                    }
                }

                JSONObject accountProps = account.optJSONObject("properties");
                if (accountProps != null && this.firebaseAnalytics != null) {
                    // Each property is set separately; a value getString rejects is logged and
                    // reported, and the loop continues with the next key.
                    Iterator<String> keys = accountProps.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            this.firebaseAnalytics.setUserProperty(key, accountProps.getString(key));
                        } catch (Throwable t) {
                            Log.e("WebviewAPP", t.toString());
                            AndroidUtils.reportError(t);
                        }
                    }
                }
            }
        }
    }

    public final void requestInAppReview() {
        // Falls back to the activity when the application context is null.
        Context context = this.getApplicationContext();
        if (context == null) {
            context = this;
        }
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        // The review flow is launched once the request succeeds.
        task.addOnCompleteListener(new ReviewCompleteListener(20, this, manager));
    }

    public final void share(JSONObject shareData) {
        try {
            String[] packages = shareData.has("packages") ? AndroidUtils.jsonArrayToStringArray(shareData.getJSONArray("packages")) : null;
            String mimeType = shareData.optString("mime");
            Uri fileUri = null;
            
            if (!TextUtils.isEmpty(shareData.optString("image"))) {
                fileUri = Uri.parse(shareData.getString("image"));
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = "image/*";
                }
            } else if (!TextUtils.isEmpty(shareData.optString("file"))) {
                fileUri = Uri.parse(shareData.getString("file"));
            }

            Object removeTextParam = shareData.opt("removeText");
            Object removeTextFlag;
            if (removeTextParam instanceof JSONArray) {
                removeTextFlag = AndroidUtils.jsonArrayToStringArray((JSONArray) removeTextParam);
            } else {
                removeTextFlag = Boolean.valueOf(shareData.optBoolean("removeText", false));
            }

            ShareHelper.shareTextAndFile(
                    this,
                    shareData.optString("text"),
                    shareData.optString("subject"),
                    fileUri,
                    packages,
                    mimeType,
                    shareData.optBoolean("download", true),
                    shareData.optString("chooserTitle"),
                    removeTextFlag,
                    shareData.optString("loadingText")
            );
        } catch (JSONException e) {
            // Only a JSONException is caught, for example a "packages" value that is not an array;
            // the share data is stored as a Crashlytics key.
            FirebaseCrashlytics.getInstance().setCustomKey("Invalid share event", shareData.toString());
            AndroidUtils.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles set, get, delete and list on the default shared preferences. get and list return
     * their result through ClipboardResultTask with codes 3 and 4. A missing "key" reads as ""
     * through optString, and a missing "operation" throws into the catch.
     */
    public final void handleStorage(JSONObject params) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String operation = params.getString("operation");
            String key = params.optString("key");

            if (TextUtils.equals(operation, "set")) {
                SharedPreferences.Editor editor = pref.edit();
                // A "map" object writes several keys under one editor, applied together below;
                // otherwise the single "value" is written under "key".
                JSONObject mapParams = params.optJSONObject("map");
                if (mapParams != null) {
                    Iterator<String> keys = mapParams.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        Object value = mapParams.get(k);
                        Storage._updatePref(pref, editor, k, value);
                    }
                } else {
                    // get() throws when "value" is missing, so nothing is applied.
                    Object value = params.get("value");
                    Storage._updatePref(pref, editor, key, value);
                }
                editor.apply();
            } else if (TextUtils.equals(operation, "get")) {
                JSONObject resultData = new JSONObject();
                resultData.put("operation", operation);
                resultData.put("key", key);
                if (pref.contains(key)) {
                    // getAll() returns the stored object, so the value keeps its stored type.
                    resultData.put("value", pref.getAll().get(key));
                } else {
                    resultData.put("value", JSONObject.NULL);
                }
                this.runOnUiThread(new ClipboardResultTask(this, resultData, 3));
            } else if (TextUtils.equals(operation, "delete")) {
                pref.edit().remove(key).apply();
            } else if (TextUtils.equals(operation, "list")) {
                JSONObject resultData = new JSONObject();
                resultData.put("operation", operation);
                // Lists every entry in the default preferences, not only keys written by this
                // method.
                resultData.put("data", new JSONObject(pref.getAll()));
                this.runOnUiThread(new ClipboardResultTask(this, resultData, 4));
            } else {
                Log.e("WebviewAPP", "Unrecognized storage operation: " + operation + " for key: " + key);
            }
        } catch (Exception e) {
            AndroidUtils.reportError(e);
        }
    }

    /**
     * An empty tracker name or "firebase" logs to Firebase Analytics, "appsFlyer" logs to
     * AppsFlyer, and anything else is reported as an error. A missing "name" throws into the
     * tracker's own catch.
     */
    public final void trackEvent(String trackerName, JSONObject params) {
        JSONObject eventParams = params.optJSONObject("params");

        if (TextUtils.isEmpty(trackerName) || TextUtils.equals(trackerName, "firebase")) {
            if (this.firebaseAnalytics != null) {
                try {
                    String eventName = params.getString("name");
                    Bundle bundle = null;
                    // Empty or absent params log the event with a null bundle.
                    if (eventParams != null && eventParams.length() != 0) {
                        bundle = AndroidUtils.jsonToBundle(eventParams);
                    }
                    this.firebaseAnalytics.logEvent(eventName, bundle);
                } catch (Throwable t) {
                    Log.e("FIREBASE", t.toString());
                    AndroidUtils.reportError(t);
                }
            }
        } else if (TextUtils.equals(trackerName, "appsFlyer")) {
            try {
                String eventName = params.getString("name");
                // The event name is read before the enabled check, so a missing name is reported
                // even when AppsFlyer is off.
                if (SupportUtils.appsFlyerEnabled) {
                    AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
                    Map<String, Object> appMap = null;
                    if (eventParams != null) {
                        try {
                            appMap = new HashMap<>();
                            Iterator<String> keys = eventParams.keys();
                            while (keys.hasNext()) {
                                String k = keys.next();
                                appMap.put(k, eventParams.opt(k));
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    appsFlyer.logEvent(this, eventName, appMap);
                }
            } catch (Throwable t) {
                Log.e("APPSFLYER_EVENT", t.toString());
                AndroidUtils.reportError(t);
            }
        } else {
            AndroidUtils.reportError(new Exception("Unrecognized event tracker name " + trackerName));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A callback stored under the request code runs once, whatever the answer; it checks the
        // permission itself.
        if (this.permissionCallbacks.containsKey(requestCode)) {
            ((PendingResult) this.permissionCallbacks.remove(requestCode)).action.run();
        }
    }

    @Override
    public void onPageStarted(String url) {
        Log.d("WebviewAPP", "Page started: " + url);
    }

    @Override
    public void onPageFinished(String url) {
        Log.d("WebviewAPP", "Page finished: " + url);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        Log.e("WebviewAPP", "Page error " + errorCode + " (" + description + "): " + failingUrl);
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        handleUrl(url, "download");
    }

    @Override
    public void onExternalPageRequest(String url) {
        // Links to hosts outside the permitted hosts are not loaded in the app WebView.
        handleUrl(url, "webView");
    }
}
