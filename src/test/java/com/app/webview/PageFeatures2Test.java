/*
 * Robolectric tests that post page messages through AppRun.page and check the calls recorded by
 * the printing shadows of Firebase Analytics and AppsFlyer, the last event sent back to the page,
 * the shadow log, and the ShortcutManager. Each test starts its own AppRun. The recorded calls are
 * cleared after start, so calls made during startup are not counted. The served config switches
 * the AppsFlyer SDK on.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import unnamed.SupportUtils;

/** Consent, tracking, app info, review and shortcuts, each from its page message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.PrintingWebView.class, AppRun.PrintingAnalytics.class, AppRun.PrintingAppsFlyer.class},
        instrumentedPackages = "com.google.firebase.analytics", application = AppRun.RunApplication.class)
public class PageFeatures2Test {

    @BeforeClass
    public static void serveConfig() throws Exception {
        // The "SDKs" flag is what lets AppsFlyer start once this config has been fetched; the
        // tracking test waits for that.
        AppRun.serveConfig("{\"url\":\"http://localhost:1234/\",\"SDKs\":{\"appsflyer\":true}}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    @Test
    public void consentGoesToAnalyticsWithMissingFlagsGranted() throws Exception {
        AppRun run = new AppRun();
        run.start();
        // Cleared after start so that only the calls caused by the consent message remain.
        AppRun.PrintingAnalytics.calls.clear();
        run.page("{\"event\":\"cmpConsent\",\"params\":{\"adStorage\":false}}");
        // adStorage false maps to AD_STORAGE DENIED. The missing analytics flag defaults to
        // GRANTED. Collection is then enabled, and the calls must come in this order.
        assertEquals(List.of("consent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=GRANTED}", "collectionEnabled true"), AppRun.PrintingAnalytics.calls);
    }

    @Test
    public void firebaseAndAppsFlyerLogTheirEvents() throws Exception {
        AppRun run = new AppRun();
        run.start();
        AppRun.PrintingAnalytics.calls.clear();
        run.page("{\"event\":\"trackEvent\",\"params\":{\"name\":\"round_viewed\",\"params\":{\"round\":7}}}");
        // The nested params object reaches logEvent as the same JSON.
        assertEquals(List.of("logEvent round_viewed {\"round\":7}"), AppRun.PrintingAnalytics.calls);

        // Waits up to 200 × 50 ms, about 10 s, for the flag that AppsFlyer's start sets.
        for (int i = 0; i < 200 && !SupportUtils.appsFlyerEnabled; i++) {
            run.waitFor(50); // AppsFlyer starts once the config (its "SDKs") has come
        }
        AppRun.PrintingAppsFlyer.calls.clear();
        run.page("{\"event\":\"trackAppsFlyerEvent\",\"params\":{\"name\":\"af_purchase\",\"params\":{\"af_revenue\":1.5}}}");
        assertEquals(List.of("logEvent af_purchase {\"af_revenue\":1.5}"), AppRun.PrintingAppsFlyer.calls);
    }

    @Test
    public void appInfoSendsWhatTheCollectorGathers() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"appInfo\"}");
        // Waits because the app info is gathered and sent back later, not inside page().
        run.waitFor(200);
        assertEquals("appInfo", run.lastEvent()[0]);
        JSONObject info = (JSONObject) run.lastEvent()[1];
        // "bundle" is the application's package name.
        assertEquals("com.biwenger.app", info.getString("bundle"));
        assertEquals("1.0", info.getString("version"));
        assertTrue(info.has("firstRun") && info.has("availableAPIs") && info.has("windowMargin"));
    }

    @Test
    @Config(shadows = AppRun.PlayStoreReview.class, instrumentedPackages = "com.google.android.play.core.review")
    public void reviewLaunchesTheFlowOnceGranted() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"reviewApp\"}");
        run.waitFor(100);
        // The review shadow records the activity the flow was launched for; it must be this run's
        // activity.
        assertSame(run.activity, AppRun.PlayStoreReview.launchedFor);
    }

    @Test
    public void reviewWithoutPlayStoreIsReported() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"reviewApp\"}");
        run.waitFor(100);
        // Without the review shadow, the Play review request fails and the failure is logged.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ReviewException")));
    }

    @Test
    public void shortcutsAreSetWithCachedIcons() throws Exception {
        // Port 0 lets the system choose a free port, read back below through getAddress().
        HttpServer icons = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A real 4×4 PNG, so the icon can be decoded into a bitmap.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();
        icons.createContext("/icon.png", x -> { x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png); x.close(); });
        icons.start();
        AppRun run = new AppRun();
        run.start();
        String url = "http://localhost:" + icons.getAddress().getPort() + "/icon.png";
        // The second icon url points at /none.png, which has no handler. That shortcut must still
        // be created, only without a cached icon.
        run.page("{\"event\":\"shortcuts\",\"params\":[{\"id\":\"st\",\"title\":\"Standings\",\"icon_url\":\"" + url + "\"},{\"id\":\"mk\",\"title\":\"Market\",\"icon_url\":\"" + url.replace("icon", "none") + "\"}]}");
        ShortcutManager manager = run.activity.getSystemService(ShortcutManager.class);
        // Polls up to 100 × 1 s, because the shortcuts are set only after the icon downloads
        // finish.
        for (int i = 0; i < 100 && manager.getDynamicShortcuts().isEmpty(); i++) {
            run.waitFor(1000);
        }
        icons.stop(0);
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        assertEquals("webviewapp_shorcut", shortcuts.get(0).getIntent().getAction());
        assertTrue(shortcuts.get(0).getIcon() != null);
        assertEquals("Market", shortcuts.get(1).getShortLabel());
        // Only the icon that downloaded is written under the cache's shortcuts directory.
        assertEquals(1, new java.io.File(run.activity.getCacheDir(), "shortcuts").list().length);
    }
}
