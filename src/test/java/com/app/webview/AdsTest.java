/*
 * Drives the AdMob and AdManager providers end to end. Each test posts JSON messages as the page
 * does, lets 200 ms pass, and checks the events printed for the page, with AdStandIn deciding
 * which loads and shows fail. AppRun starts the activity and prints every event, and copyOutputTo
 * collects that output in out, which each post resets first. Tests read the providers' state
 * through activity.adMobManager and BannerManager.current to see what was loaded, shown and
 * released.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.webview.Providers.Ads.BannerManager;
import com.app.webview.Providers.Ads.Google.AdMob.AppOpen;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdStandIn;
import unnamed.AdMobAdController;
import unnamed.ConsentStore;
import unnamed.NativeAdBridge;

/** Ads: the page's AdMob and AdManager messages through the bridge, answered with the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class)
public class AdsTest {
    /**
     * The app id that the first AdMob message must carry; without it setup fails, as
     * aFailedInitAnswersTheFirstMessageWithAnError shows.
     */
    static final String APP = "\"app\":\"ca-app-pub-1~1\",";
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout;
    final AppRun run = new AppRun();
    MainActivity activity;

    @Before
    public void start() {
        // Output goes both to the console and to out; restore puts the console back after each
        // test.
        stdout = AppRun.copyOutputTo(out);
        activity = run.start();
        BannerManager.current = null; // the banner manager of an earlier test's activity
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    /** Posts `event` messages with these params, lets 200 ms pass and returns what the app printed meanwhile. */
    String post(String event, String... params) throws Exception {
        // Cleared first, so the returned text holds only what these messages caused.
        out.reset();
        for (String p : params) {
            // Each params string becomes one message {"event": event, "params": {p}}, so p is
            // written without its braces.
            run.page("{\"event\":\"" + event + "\",\"params\":{" + p + "}}");
        }
        run.waitFor(200);
        return out.toString();
    }

    String admob(String... params) throws Exception {
        return post("AdMob", params);
    }

    String click() {
        out.reset();
        run.adClick();
        return out.toString();
    }

    /**
     * A failure names the missing part and shows the whole printed text, so it is clear what did
     * arrive.
     */
    static void has(String printed, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in:\n" + printed, printed.contains(part));
        }
    }

    @Test
    public void setUpInitialisesPassesConsentAndReplaysQueuedMessagesInOrder() throws Exception {
        // Stores a TCF consent string first, for setup to read; the show is then posted before the
        // prepare of the same id.
        post("storage", "\"operation\":\"set\",\"key\":\"IABTCF_TCString\",\"value\":\"TC1\"");
        String printed = admob(APP + "\"type\":\"interstitial\",\"action\":\"show\",\"id\":\"i0\"",
                "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"i0\"");
        // The show's error must print before the prepare's loaded event, which proves that queued
        // messages are answered in the order they were posted.
        int error = printed.indexOf("\"action\":\"error\",\"id\":\"i0\"");
        assertTrue(printed, error >= 0 && error < printed.indexOf("\"action\":\"loaded\",\"id\":\"i0\""));
        has(printed, "Interstitial not prepared!");
        assertEquals("TC1", ConsentStore.consent.getString("gdpr_consent"));
    }

    @Test
    public void aFailedInitAnswersTheFirstMessageWithAnError() throws Exception {
        // The first message has no app id, so reading it fails and the error answers the banner's
        // own id.
        has(admob("\"type\":\"banner\",\"action\":\"show\",\"id\":\"b0\""),
                "event AdMob {\"type\":\"banner\",\"action\":\"error\",\"id\":\"b0\",\"error\":\"org.json.JSONException: No value for app\"}");
    }

    @Test
    public void aFailedBannerAnswersTheErrorAndIsRetriedThroughLevelPlay() throws Exception {
        // The next single load fails with code 3 and the message No fill.
        AdStandIn.failNextLoads(1, 3, "No fill");
        // The AdMob error arrives first, then the same id loads through LevelPlay, marked with
        // provider IronSource.
        has(admob(APP + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"b2\""),
                "{\"type\":\"banner\",\"id\":\"b2\",\"action\":\"error\",\"error\":\"java.lang.Exception: #3 No fill\"}",
                "\"action\":\"loaded\",\"id\":\"b2\",\"provider\":\"IronSource\"");
        assertTrue(BannerManager.current.adView instanceof LevelPlayBannerAdView);
    }

    @Test
    public void interstitialLoadsShowsClosesAndIsRemoved() throws Exception {
        has(admob(APP + "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"i1\""), "\"action\":\"loaded\",\"id\":\"i1\",\"responseId\"");
        has(admob("\"type\":\"interstitial\",\"action\":\"show\",\"id\":\"i1\""), "\"action\":\"showed\"", "\"action\":\"impression\"");
        // keepTimers is true while the interstitial is shown; after remove it is false again.
        assertTrue(MainActivity.keepTimers);
        // A tap on the full-screen ad gives clicked, then closed.
        has(click(), "\"action\":\"clicked\"", "\"action\":\"closed\"");
        admob("\"type\":\"interstitial\",\"action\":\"remove\",\"id\":\"i1\"");
        assertFalse(MainActivity.keepTimers);
        // Remove also drops the preloaded ad unit.
        assertNull(((AdMobAdController) activity.adMobManager.interstitialController).preloadedAdUnitId);
    }

    @Test
    public void aFailedLoadIsAnsweredWithItsCodeAndMessage() throws Exception {
        AdStandIn.failNextLoads(1, 3, "No fill");
        // The error text is "#" + code + " " + message, so code 3 and No fill give "#3 No fill".
        has(admob(APP + "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"i2\""),
                "\"action\":\"error\",\"id\":\"i2\",\"error\":\"#3 No fill\"");
    }

    @Test
    public void rewardedCarriesVerificationOptionsAndTheReward() throws Exception {
        admob(APP + "\"type\":\"rewardedVideo\",\"action\":\"prepare\",\"id\":\"r1\"");
        // The show message's userID and customData become the shown ad's server-side verification
        // options.
        has(admob("\"type\":\"rewardedVideo\",\"action\":\"show\",\"id\":\"r1\",\"userID\":\"u42\",\"customData\":\"c1\""), "\"action\":\"showed\"");
        com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd shown = (com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd)
                ((unnamed.InterstitialEventCallback) ((AdMobAdController) activity.adMobManager.rewardedController).callback).ad;
        assertEquals("u42", shown.getServerSideVerificationOptions().getUserId());
        assertEquals("c1", shown.getServerSideVerificationOptions().getCustomData());
        // The tap grants the reward, type reward with amount 1, before the ad closes.
        has(click(), "\"action\":\"reward\"", "\"reward\":{\"type\":\"reward\",\"amount\":1}", "\"action\":\"closed\"");
    }

    @Test
    public void bannerGoesIntoTheAdContainerAndRemoveHidesIt() throws Exception {
        has(admob(APP + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"b1\""), "\"action\":\"loaded\",\"id\":\"b1\"", "\"action\":\"impression\"");
        View banner = BannerManager.current.adView;
        // isShown is false once the view or a parent is hidden or the view is detached, so this
        // check passes however remove takes the banner away.
        assertTrue(banner instanceof BannerAdView && banner.isShown());
        admob("\"type\":\"banner\",\"action\":\"remove\",\"id\":\"b1\"");
        assertFalse(banner.isShown());
    }

    @Test
    public void aBannerAfterTheActivityIsRecreatedGoesIntoTheNewActivity() throws Exception {
        admob(APP + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"b3\"");
        // Destroying and starting again gives a new MainActivity; the next banner must attach to
        // it, not to the destroyed one.
        run.lifecycle("pause stop destroy");
        activity = run.start();
        has(admob(APP + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"b4\""), "\"action\":\"loaded\",\"id\":\"b4\"");
        assertTrue(BannerManager.current.adView.isShown());
    }

    @Test
    public void nativeAdsPerInstanceTheBannerFormatHideRemoveAndErrors() throws Exception {
        // A 320 by 50 box at y 10, the shape that the native banner format needs.
        String pos = ",\"position\":{\"x\":0,\"y\":10,\"width\":320,\"height\":50}";
        has(admob(APP + "\"type\":\"native\",\"action\":\"prepare\",\"id\":\"n1\",\"instanceID\":\"a\""), "\"action\":\"loaded\",\"id\":\"n1\"");
        // A show needs a position; with one given, an unknown design such as big is refused.
        has(admob("\"type\":\"native\",\"action\":\"show\",\"id\":\"n1\",\"instanceID\":\"a\""), "\"error\":\"Position required\"");
        has(admob("\"type\":\"native\",\"action\":\"show\",\"id\":\"n1\",\"instanceID\":\"a\",\"design\":\"big\"" + pos), "\"error\":\"Invalid ad layout: big\"");
        // With format banner even prepare needs the position; with it, the ad loads, shows and
        // reports its size.
        has(admob("\"type\":\"native\",\"action\":\"prepare\",\"id\":\"n3\",\"instanceID\":\"c\",\"format\":\"banner\""), "\"error\":\"Position required for banner format\"");
        has(admob("\"type\":\"native\",\"action\":\"prepare\",\"id\":\"n3\",\"instanceID\":\"c\",\"format\":\"banner\"" + pos), "\"action\":\"loaded\",\"id\":\"n3\"");
        has(admob("\"type\":\"native\",\"action\":\"show\",\"id\":\"n3\",\"instanceID\":\"c\",\"format\":\"banner\"" + pos), "\"action\":\"showed\"", "\"size\":{");
        // Native ads are kept per instanceID; instance c is the one in banner format.
        View ad = ((HashMap<String, NativeAdBridge>) activity.adMobManager.nativeAds).get("c").bannerContainer;
        assertTrue(ad instanceof BannerAdView && ad.isShown());
        admob("\"type\":\"native\",\"action\":\"hide\",\"id\":\"n3\",\"instanceID\":\"c\"");
        assertFalse(ad.isShown());
        // Hide only makes the container invisible; remove also detaches it from its parent.
        admob("\"type\":\"native\",\"action\":\"remove\",\"id\":\"n3\",\"instanceID\":\"c\"");
        assertNull(ad.getParent());
    }

    @Test
    public void appOpenShowsOnTheNextReturnWhileYoungerThanFourHours() throws Exception {
        has(admob(APP + "\"type\":\"appOpen\",\"action\":\"prepare\",\"id\":\"o1\""), "\"action\":\"loaded\",\"id\":\"o1\"");
        AppOpen appOpen = (AppOpen) activity.adMobManager.appOpen;
        // Moving the load time back four hours makes the ad count as too old, so the next return
        // to the app does not show it.
        appOpen.loadTimeMillis -= 4 * 3600 * 1000;
        run.lifecycle("pause stop restart start resume");
        assertFalse(AppOpen.isShowingAd);
        // With the load time restored, the same return path shows the ad.
        appOpen.loadTimeMillis += 4 * 3600 * 1000;
        out.reset();
        // pause, stop, restart, start and resume are the activity's path when the user leaves the
        // app and comes back.
        run.lifecycle("pause stop restart start resume");
        has(out.toString(), "\"action\":\"showed\",\"id\":\"o1\"");
        has(click(), "\"action\":\"closed\"");
    }

    @Test
    public void aFailedAppOpenShowResetsAndReachesThePage() throws Exception {
        admob(APP + "\"type\":\"appOpen\",\"action\":\"prepare\",\"id\":\"o2\"");
        // The next full-screen show fails; its error reaches the page with id o2, and the held
        // app-open ad is dropped.
        AdStandIn.failNextShows(1);
        out.reset();
        run.lifecycle("pause stop restart start resume");
        has(out.toString(), "\"action\":\"error\",\"id\":\"o2\",\"error\":\"#1: The ad has already been shown or destroyed.\"");
        assertNull(((AppOpen) activity.adMobManager.appOpen).appOpenAd);
    }

    @Test
    public void forceIronSourceSendsLaterLoadsAndShowsThroughLevelPlay() throws Exception {
        // Type all with forceIronSource switches every later interstitial load and show to
        // LevelPlay, marked with provider IronSource.
        admob(APP + "\"type\":\"all\",\"action\":\"forceIronSource\"");
        has(admob("\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"s1\""), "\"action\":\"loaded\",\"id\":\"s1\",\"provider\":\"IronSource\"");
        has(admob("\"type\":\"interstitial\",\"action\":\"show\",\"id\":\"s1\""), "\"action\":\"showed\",\"id\":\"s1\",\"provider\":\"IronSource\"");
    }

    @Test
    public void adManagerLoadsShowsRewardsAndBannersWithTargeting() throws Exception {
        // The targeting object becomes the request's custom targeting: section home is read back
        // as {section=home}.
        String t = APP + "\"targeting\":{\"section\":\"home\"},";
        has(post("AdManager", t + "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"/1/i\""), "event AdManager {", "\"type\":\"interstitial\",\"action\":\"loaded\"");
        assertEquals("/1/i {section=home}", AdStandIn.lastRequest.getAdUnitId() + " " + AdStandIn.lastRequest.getCustomTargeting());
        has(post("AdManager", APP + "\"type\":\"interstitial\",\"action\":\"show\",\"id\":\"/1/i\""), "\"action\":\"showed\"");
        has(click(), "\"action\":\"closed\"");
        // A second show of the same interstitial after it has closed, with no new prepare, gets
        // Not ready!.
        has(post("AdManager", APP + "\"type\":\"interstitial\",\"action\":\"show\",\"id\":\"/1/i\""), "\"error\":\"Not ready!\"");
        post("AdManager", t + "\"type\":\"rewardedVideo\",\"action\":\"prepare\",\"id\":\"/1/r\"");
        assertEquals("/1/r {section=home}", AdStandIn.lastRequest.getAdUnitId() + " " + AdStandIn.lastRequest.getCustomTargeting());
        post("AdManager", APP + "\"type\":\"rewardedVideo\",\"action\":\"show\",\"id\":\"/1/r\"");
        has(click(), "\"action\":\"reward\"", "\"amount\":1");
        has(post("AdManager", t + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"/1/b\""), "\"action\":\"loaded\"", "\"action\":\"impression\"");
        assertEquals("/1/b {section=home}", AdStandIn.lastRequest.getAdUnitId() + " " + AdStandIn.lastRequest.getCustomTargeting());
        // The next load fails, so the rewarded prepare answers with an error that carries No fill.
        AdStandIn.failNextLoads(1, 3, "No fill");
        has(post("AdManager", t + "\"type\":\"rewardedVideo\",\"action\":\"prepare\",\"id\":\"/1/r2\""), "\"action\":\"error\"", "No fill");
    }

    @Test
    public void adManagerTakesTheAppIdFromTheSetting() throws Exception {
        // These messages have no app field, yet both load: AdManager takes its app id from the
        // app's setting.
        has(post("AdManager", "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"/6499/example/interstitial\",\"targeting\":{\"section\":\"news\"}"),
                "\"type\":\"interstitial\",\"action\":\"loaded\"");
        has(post("AdManager", "\"type\":\"banner\",\"action\":\"show\",\"id\":\"/6499/example/banner\""), "\"action\":\"loaded\"", "\"action\":\"impression\"");
    }

    @Test
    public void onDestroyReleasesTheBannerTheInterstitialAndTheNativeAds() throws Exception {
        // Three messages in one post: a banner show, an interstitial prepare and a native prepare.
        admob(APP + "\"type\":\"banner\",\"action\":\"show\",\"id\":\"b9\"", "\"type\":\"interstitial\",\"action\":\"prepare\",\"id\":\"i9\"",
                "\"type\":\"native\",\"action\":\"prepare\",\"id\":\"n9\",\"instanceID\":\"z\"");
        BannerAdView banner = (BannerAdView) BannerManager.current.adView;
        NativeAdBridge nativeAd = ((HashMap<String, NativeAdBridge>) activity.adMobManager.nativeAds).get("z");
        assertEquals(1, banner.getChildCount()); // loaded: the banner's ad, the interstitial's preload, the native ad
        assertEquals("i9", ((AdMobAdController) activity.adMobManager.interstitialController).preloadedAdUnitId);
        assertTrue(nativeAd.nativeAd != null);
        run.lifecycle("pause stop destroy");
        // 50 ms more, so release work posted by the destroy runs before the checks.
        run.waitFor(50);
        assertEquals(0, banner.getChildCount());
        assertNull(((AdMobAdController) activity.adMobManager.interstitialController).preloadedAdUnitId);
        assertNull(nativeAd.nativeAd);
    }
}
