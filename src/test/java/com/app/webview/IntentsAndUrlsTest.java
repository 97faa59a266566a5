/*
 * Robolectric tests that drive MainActivity through new intents and through its WebViewClient's
 * URL override, then check what happened. Results are read from the events list that the printing
 * WebView shadow fills, from the shadow application's queue of started activities, from toasts,
 * and from the shadow package manager. The config is served once for the class. Before each test
 * the app is started, the page reports ready, and every activity started during startup is
 * drained, so started() and event() only see what the test itself caused.
 */
package com.app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.app.webview.CustomTabs.WebViewFallbackActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Push and widget taps, app links, and handleUrl's branches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.PrintingWebView.class, StartupJobsTest.Analytics.class})
public class IntentsAndUrlsTest {
    // Shared static list of "name {json}" strings; event() splits each entry at the first space
    // after the name.
    static final List<String> events = AppRun.PrintingWebView.events;
    AppRun run = new AppRun();
    MainActivity activity;

    @BeforeClass
    public static void serveConfig() throws Exception {
        AppRun.serveConfig("{\"url\":\"http://localhost:8765/\",\"allowedHosts\":[\"example.org\"]}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    /** The app is up and the page has said ready. */
    @Before
    public void ready() throws Exception {
        AppRun.awaitConfig();
        activity = run.start();
        run.page("{\"event\":\"ready\"}");
        // Gives the posted handling of the ready message time to run before the started activities
        // are drained.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // getNextStartedActivity removes the intent it returns, so this empty loop empties the
        // queue of activities started during startup.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Cleared last, so any events produced by the ready handling above are gone too.
        events.clear();
    }

    /** The params of the last event of this name. */
    static JSONObject event(String name) throws Exception {
        // Scans from the end, so the newest event of that name is returned. The space in the
        // prefix keeps "deepLink" from matching a longer name. For example, "deepLink
        // {\"url\":\"x\"}" is parsed from index 9. When no event matches, the method returns null
        // and the caller's getString fails the test.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(name + " ")) {
                return new JSONObject(events.get(i).substring(name.length() + 1));
            }
        }
        return null;
    }

    Intent started() {
        // Idles first so that starts posted to the main looper have run; it returns null when
        // nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void link(String url) {
        // Passes the url to the activity's own WebViewClient as if the page had navigated there.
        // No page is loaded.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
        ShadowLooper.idleMainLooper();
    }

    /** An app of this package that takes the intent. */
    static void install(String pkg, Intent intent) {
        // Registers the package and a ResolveInfo for this exact intent, so a package-manager
        // query for it finds the app. The ".Main" activity name only has to be non-empty.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".Main";
        pm.addResolveInfoForIntent(intent, app);
    }

    @Test
    public void pushTapWithTheMessageInItsExtrasSendsIt() throws Exception {
        // An intent with no action, only url and title extras, is treated as a push tap.
        activity.onNewIntent(new Intent().putExtra("url", "https://www.example.org/p").putExtra("title", "T"));
        assertEquals("https://www.example.org/p", event("pushReceived").getString("url"));
        assertEquals("T", event("pushReceived").getString("title"));
    }

    @Test
    public void widgetTapSendsADeepLinkOrHandlesTheUrl() throws Exception {
        // The widget action carries its target in an extra of the same name. A custom-scheme url
        // becomes a deepLink event with source "widget".
        activity.onNewIntent(new Intent("webviewapp_widget").putExtra("webviewapp_widget", "com.biwenger.app://round/1"));
        ShadowLooper.idleMainLooper();
        assertEquals("com.biwenger.app://round/1", event("deepLink").getString("url"));
        assertEquals("widget", event("deepLink").getString("source"));
        // An https url on a host that is not allowed opens outside instead, with "widget" as the
        // context.
        activity.onNewIntent(new Intent("webviewapp_widget").putExtra("webviewapp_widget", "https://other.org/a"));
        assertEquals("widget", event("externalWebViewOpened").getString("context"));
        assertEquals("https://other.org/a", started().getStringExtra("extra.url"));
    }

    @Test
    public void appLinkIsUnwrappedAndSentAsADeepLink() throws Exception {
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/link?link=https%3A%2F%2Fwww.example.org%2Fp")));
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.example.org/p", event("deepLink").getString("url"));
        assertEquals("appLink", event("deepLink").getString("source"));
        // A host that is not allowed goes to the external-webview path, tagged "appLink".
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.org/q")));
        assertEquals("appLink", event("externalWebViewOpened").getString("context"));
    }

    @Test
    public void mailtoOpensAnEmailChooserAfterTheUrlEvent() throws Exception {
        // The externalWebViewOpened event is asserted first, then the chooser that wraps an
        // ACTION_SENDTO intent carrying the same mailto data.
        link("mailto:a@b.org");
        assertEquals("mailto:a@b.org", event("externalWebViewOpened").getString("url"));
        assertEquals("webView", event("externalWebViewOpened").getString("context"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:a@b.org", email.getDataString());
    }

    @Test
    public void whatsappSharesTheTextOrSaysItIsNotInstalled() {
        // No app takes text/plain sends yet, so only a toast is shown.
        link("whatsapp://send?text=Hi");
        assertEquals("Whatsapp is not installed.", ShadowToast.getTextOfLatestToast());
        // After this install, the same link resolves and is sent straight to that package with the
        // text parameter.
        install("com.whatsapp", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        link("whatsapp://send?text=Hi");
        Intent share = started();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Hi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookFeedShowsTheShareDialogOrACustomTab() {
        // The feed dialog's link and description become the share dialog's href and quote. The
        // link stays percent-encoded exactly as it came.
        link("https://www.facebook.com/dialog/feed?app_id=1&link=https%3A%2F%2Fx.org%2Fa&description=Hi");
        assertEquals("https://www.facebook.com/dialog/share?href=https%3A%2F%2Fx.org%2Fa&quote=Hi", started().getDataString());
        // With no link parameter there is nothing to share. No custom-tabs provider is installed,
        // so the url falls back to WebViewFallbackActivity.
        link("https://www.facebook.com/dialog/feed?app_id=1");
        assertEquals(WebViewFallbackActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tweetIsSharedToTwitterOrOpensInACustomTab() {
        // With no app installed, the tweet url goes to the fallback activity unchanged.
        String tweet = "https://twitter.com/intent/tweet?text=Hi&url=https%3A%2F%2Fx.org";
        link(tweet);
        assertEquals(tweet, started().getStringExtra("extra.url"));
        install("com.twitter.android", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        link(tweet);
        Intent share = started();
        assertEquals("com.twitter.android", share.getPackage());
        // Once the app is installed, the text and the decoded url are joined with one space.
        assertEquals("Hi https://x.org", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherSchemesOpenOutside() throws Exception {
        link("tel:123");
        Intent view = null;
        // Polls up to 100 times at 20 ms, about 2 s, because idling the main looper alone does not
        // yet show this start.
        for (int i = 0; i < 100 && (view = started()) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("tel:123", view.getDataString());

        link("intent://scan/#Intent;scheme=zxing;package=com.example.none;end");
        for (int i = 0; i < 100 && (view = started()) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("zxing://scan/", view.getDataString());
        assertEquals("com.example.none", view.getPackage());
    }

    @Test
    public void adLinkHostsOpenInTheirApps() {
        // An ad-link host opens directly with ACTION_VIEW instead of in a tab.
        link("https://app.onelink.me/abc");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.onelink.me/abc", view.getDataString());
    }

    @Test
    public void webUrlOpensInACustomTabElseTheFallbackActivity() throws Exception {
        // With no custom-tabs provider, the url goes to the fallback activity and is also recorded
        // under "external_webview_alt" by the analytics shadow.
        link("https://other.org/a");
        Intent fallback = started();
        assertEquals("https://other.org/a", fallback.getStringExtra("extra.url"));
        assertEquals("https://other.org/a", StartupJobsTest.Analytics.set.get("external_webview_alt"));
        // Launching the fallback activity with that same intent proves it loads the url it was
        // given.
        WebViewFallbackActivity shown = Robolectric.buildActivity(WebViewFallbackActivity.class, fallback).setup().get();
        assertEquals("https://other.org/a", shadowOf(shown.webView).getLastLoadedUrl());

        // Chrome must handle http VIEW intents and resolve the CustomTabsService action before
        // custom tabs count as available.
        install("com.android.chrome", new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.chrome";
        service.serviceInfo.name = "Tabs";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome"), service);
        link("https://other.org/b");
        Intent tab = started();
        assertEquals("https://other.org/b", tab.getDataString());
        // A custom-tabs intent carries a session extra, and its referrer is the configured app
        // url.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(Uri.parse("http://localhost:8765/"), tab.getParcelableExtra(Intent.EXTRA_REFERRER));
    }
}
