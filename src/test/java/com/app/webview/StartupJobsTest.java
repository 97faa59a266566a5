/*
 * Covers what follows the config's arrival: remote config caching and reloads, the splash, the
 * page's ready and loaded, and what MainActivity handles itself (links, file chooser, fullscreen
 * video and back, screenshots and insets, cache, pause and destroy). Each test awaits the
 * Application's config download, clears the shared events list that PrintingWebView fills with the
 * events sent to the page, and starts MainActivity through AppRun. Analytics replaces
 * FirebaseAnalytics methods so that what the app sets is recorded in a static map. Timing is
 * driven through Robolectric's main looper, so tests advance it explicitly wherever the app
 * schedules work.
 */
package com.app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.webview.Providers.RemoteConfig;
import com.app.webview.Web.AdvancedWebView;
import com.biwenger.app.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.TaskDispatcher;

/** The remote config, the splash, the page's ready and loaded, and what the WebView screen handles itself: links, file chooser, video and back, screenshots and insets, cache, pause and destroy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.PrintingWebView.class, StartupJobsTest.Analytics.class})
public class StartupJobsTest {
    // A data: URI image used as the splash logo; the splash test reads its decoded bitmap's width.
    static final String LOGO = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    // Besides the url and name, the config adds a permitted host, a src host, and a splash with a
    // 1000 ms duration, an HTML footer and the logo.
    static final String CONFIG = "{\"url\":\"http://localhost:8765/app?v=%ver%\",\"name\":\"Demo\",\"allowedHosts\":[\"example.org\"],"
            + "\"srcHosts\":[\"cdn.example.org\"],\"splash\":{\"duration\":1000,\"footer\":\"<b>F</b>\",\"logo\":\"" + LOGO + "\"}}";
    // A static list shared by all tests; it is cleared before each test, so assertions see only
    // that test's events.
    static final List<String> events = AppRun.PrintingWebView.events;

    /** What the app sets on Firebase Analytics (the label of an event). */
    @Implements(FirebaseAnalytics.class)
    public static class Analytics {
        /**
         * Static, so what the app set stays readable from the test after the call returns.
         */
        static final Map<String, String> set = new HashMap<>();

        @Implementation
        protected void setUserId(String id) {
            set.put("userId", id);
        }

        @Implementation
        protected void setUserProperty(String name, String value) {
            set.put(name, value);
        }

        @Implementation
        protected void logEvent(String name, android.os.Bundle params) {
            // Only the label param is kept; a null bundle records null.
            set.put(name, params == null ? null : String.valueOf(params.get("label")));
        }
    }

    AppRun run = new AppRun();

    @BeforeClass
    public static void serveConfig() throws Exception {
        AppRun.serveConfig(CONFIG);
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    /** The Application's download (TaskDispatcher 28) has come. */
    @Before
    public void awaitConfig() throws Exception {
        AppRun.awaitConfig();
        events.clear();
    }

    @Test
    public void remoteConfigIsCachedAndTakesEffect() throws Exception {
        MainActivity activity = run.start();
        assertTrue(activity.webView.isPermittedUrl("https://www.example.org/a"));
        assertEquals(List.of("cdn.example.org"), activity.srcHosts);

        // The next start with the config server down uses the cached config.
        AppRun.serveConfig(null);
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // The downloaded config is cached verbatim under appConfig in the package's shared
        // preferences.
        assertEquals(CONFIG, prefs.getString("appConfig", null));
        // Running init again with the server down makes it fall back to the cached config.
        RemoteConfig.init(Application.instance);
        activity = run.start();
        assertEquals("http://localhost:8765/app?v=1.0", shadowOf(activity.webView).getLastLoadedUrl());

        // A later download whose url differs reloads the WebView on it.
        AppRun.serveConfig(CONFIG.replace("/app?", "/new?"));
        // Runs the download task directly. The new url differs, so the WebView reloads on it once
        // the main looper runs the posted work.
        new TaskDispatcher(28, Application.instance, prefs).run();
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:8765/new?v=1.0", shadowOf(activity.webView).getLastLoadedUrl());

        // Without a cached config and with the server down, the app stays on app_url.
        AppRun.serveConfig(null);
        // commit rather than apply, so the cache is gone before init runs.
        prefs.edit().clear().commit();
        RemoteConfig.init(Application.instance);
        activity = run.start();
        // With no config at all, the app loads its app_url, which has no version filled in.
        assertEquals("http://localhost:8765/", shadowOf(activity.webView).getLastLoadedUrl());
        // Serves the config again for the tests that follow.
        AppRun.serveConfig(CONFIG);
    }

    @Test
    public void splashRetriesThenFadesOnLoadedAfterItsDuration() throws Exception {
        MainActivity activity = run.start();
        ViewGroup splash = activity.findViewById(R.id.splash);
        ImageView logo = activity.findViewById(R.id.logo);
        View spinner = activity.findViewById(R.id.spinner);
        View retry = activity.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The logo is sized to half the screen's height.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, logo.getLayoutParams().height);
        // The WebView is added as the splash container's last child.
        assertTrue(splash.getChildAt(splash.getChildCount() - 1) instanceof AdvancedWebView);
        // The logo image is decoded asynchronously, so the test polls up to 100 times, 50 ms each.
        for (int i = 0; i < 100 && !(logo.getDrawable() instanceof BitmapDrawable); i++) {
            run.waitFor(50);
        }
        assertEquals(1, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        // Ten seconds of looper time without loaded shows the retry button and hides the spinner.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        retry.performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        // Retry reloads the WebView once and shows the spinner again.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // The retry showed the splash again: "loaded" waits out its duration, then the splash fades.
        run.page("{\"event\":\"loaded\"}");
        // loaded comes before the splash's 1000 ms duration is over, so the fade has not begun
        // yet.
        assertFalse(activity.splashFading);
        // Once the duration has passed in real time, another 600 ms of looper time lets the fade
        // start and finish.
        Thread.sleep(1000);
        run.waitFor(600);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void readyReplaysTheQueuedIntentsAndSetsTheAccount() throws Exception {
        MainActivity activity = run.start();
        run.page("{\"event\":\"loaded\"}");
        // Waits for the splash to start fading, then gives the fade 600 ms, so later events are
        // not held up by the splash.
        while (!activity.splashFading) {
            run.waitFor(50);
        }
        run.waitFor(600);
        // Intents that arrive before ready are queued rather than sent.
        activity.onNewIntent(new Intent("webviewapp_push").putExtra("webviewapp_push", "{\"n\":1}"));
        activity.onNewIntent(new Intent("webviewapp_shorcut").putExtra("webviewapp_shorcut", "news"));
        // Calls the bridge directly, as the page's JavaScript would, with widget manifests and an
        // account.
        activity.jsBridge.postMessage("{\"event\":\"ready\",\"params\":{\"widgets\":[{\"id\":\"w\"}],"
                + "\"account\":{\"id\":42,\"properties\":{\"team\":\"red\"}}}}");
        assertTrue(activity.configLoaded);
        // The queued intents are replayed 500 ms after ready: at 499 ms none has gone, and one
        // more millisecond sends them.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(events.toString().contains("pushReceived"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // They are replayed in arrival order, the push payload as pushReceived and then the
        // shortcut.
        assertEquals(List.of("pushReceived {\"n\":1}", "shortcut news"), events.subList(events.size() - 2, events.size()));
        // ready's widgets are stored as JSON under widgetManifests.
        assertEquals("[{\"id\":\"w\"}]", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("widgetManifests", null));
        // The account id becomes the analytics user id, and its properties become user properties.
        assertEquals("42", Analytics.set.get("userId"));
        assertEquals("red", Analytics.set.get("team"));

        // An id of 0 sets no user: the user set stays.
        run.page("{\"event\":\"ready\",\"params\":{\"account\":{\"id\":0}}}");
        assertEquals("42", Analytics.set.get("userId"));
    }

    @Test
    public void linksToThePermittedHostsStayInTheWebView() throws Exception {
        MainActivity activity = run.start();
        // false means the WebView loads the link itself; the last loaded URL is still the start
        // page because this call loads nothing.
        assertFalse(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://www.example.org/a"));
        assertEquals("http://localhost:8765/app?v=1.0", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void fileChooserHandsThePickedUrisToThePage() throws Exception {
        MainActivity activity = run.start();
        Uri[][] answer = new Uri[1][];
        activity.webChromeClient.onShowFileChooser(activity.webView, uris -> answer[0] = uris, chooser());
        // The chooser starts an activity for a result with this request code, and the same code
        // must come back in onActivityResult.
        assertEquals(51426, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent data = new Intent();
        // Several picks arrive as ClipData items, and all of them are handed to the callback.
        data.setClipData(ClipData.newRawUri(null, Uri.parse("content://a")));
        data.getClipData().addItem(new ClipData.Item(Uri.parse("content://b")));
        activity.onActivityResult(51426, Activity.RESULT_OK, data);
        assertEquals(2, answer[0].length);

        activity.webChromeClient.onShowFileChooser(activity.webView, uris -> answer[0] = uris, chooser());
        // A single pick arrives as the intent's data and is handed over as a one-element array.
        activity.onActivityResult(51426, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://c")));
        assertArrayEquals(new Uri[]{Uri.parse("content://c")}, answer[0]);

        activity.webChromeClient.onShowFileChooser(activity.webView, uris -> answer[0] = uris, chooser());
        // A cancelled pick hands null to the callback.
        activity.onActivityResult(51426, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    // Minimal params: open one file of any type with ACTION_GET_CONTENT.
    static android.webkit.WebChromeClient.FileChooserParams chooser() {
        return new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
    }

    @Test
    public void backLeavesFullscreenVideoThenHistoryThenCloses() throws Exception {
        MainActivity activity = run.start();
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // The fullscreen view is placed in videoLayout, and the main layout is hidden.
        activity.webChromeClient.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.mainLayout).getVisibility());

        // The first back leaves fullscreen: it calls the hide callback, empties videoLayout and
        // shows the main layout again.
        run.host("back", "");
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
        shadowOf(activity.webView).setCanGoBack(true);
        // With history present, back goes back in the WebView and keeps the activity open.
        run.host("back", "");
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        // With no history, back finishes the activity.
        run.host("back", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenshotAndWindowInsetsReachThePage() throws Exception {
        MainActivity activity = run.start();
        // A screen capture reaches the page as screenshotDetected with null params.
        activity.screenCaptureCallback.onScreenCaptured();
        assertTrue(events.contains("screenshotDetected null"));

        // System bar insets of 30 at the top and 40 at the bottom are reported later in appInfo's
        // windowMargin.
        ViewCompat.dispatchApplyWindowInsets(activity.webView, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 30, 0, 40)).build());
        run.page("{\"event\":\"appInfo\"}");
        // appInfo is answered asynchronously, so the test polls until the last event shows the new
        // top.
        for (int i = 0; i < 100 && !events.get(events.size() - 1).contains("top\":30"); i++) {
            run.waitFor(50);
        }
        assertTrue(events.toString(), events.get(events.size() - 1).contains("\"windowMargin\":{\"top\":30,\"bottom\":40,\"right\":0,\"left\":0}"));
    }

    @Test
    public void clearCacheAndTheEventsThatAreOnlyLogged() throws Exception {
        MainActivity activity = run.start();
        run.page("{\"event\":\"clearCache\"}");
        // clearCache clears the WebView cache including its disk files.
        assertTrue(shadowOf(activity.webView).didClearCacheIncludeDiskFiles());

        // The log count is taken first, so only lines added by the next two messages are counted.
        int logs = ShadowLog.getLogsForTag("WebAppInterface").size();
        run.page("{\"event\":\"isAlive\"}");
        run.page("{\"event\":\"nonsense\"}");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("WebAppInterface");
        assertEquals("Unrecognized event: {\"event\":\"nonsense\"}", items.get(items.size() - 1).msg);
        // The two messages add three log lines, and the last one names the unrecognized message.
        assertEquals(logs + 3, items.size());
    }

    @Test
    public void stopPausesTimersUnlessKeptAndDestroyTearsDown() throws Exception {
        MainActivity activity = run.start();
        // A stop pauses the WebView and logs pauseTimers once.
        run.controller.pause().stop();
        assertTrue(shadowOf(activity.webView).wasOnPauseCalled());
        assertEquals(1, ShadowLog.getLogsForTag("AppLifeCycle").stream().filter(l -> l.msg.equals("pauseTimers")).count());
        // keepTimers is static: while it is set, a stop leaves the timers running, so the count
        // stays at 1. It is reset right after, so later tests pause as usual.
        MainActivity.keepTimers = true;
        run.controller.restart().resume().pause().stop();
        MainActivity.keepTimers = false;
        assertEquals(1, ShadowLog.getLogsForTag("AppLifeCycle").stream().filter(l -> l.msg.equals("pauseTimers")).count());

        // Held in a local variable so the WebView can still be checked after destroy.
        AdvancedWebView webView = activity.webView;
        run.controller.destroy();
        // Destroy marks the WebView destroyed, calls its destroy and removes it from its parent.
        assertTrue(webView.destroyed);
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(webView.getParent());
    }
}
