/*
 * Runs the app's home-screen widgets under Robolectric, with the widget host and web view replaced
 * by AppRun's printing shadows. A config server runs for the whole class. Before each test, a
 * local HTTP server starts that answers every path with the same image and records each request
 * URI, and the page sends a ready event declaring two image widgets. Tests drive the app with
 * run.system commands (widget, tap, configure, remove), run.host and run.page events. They then
 * check the captured console text, the widget views kept by the AppWidgetManager shadow, the
 * recorded requests, preferences and broadcasts, polling with until wherever the work runs in the
 * background.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.app.webview.Providers.Widgets.Available.RoundGamesWidgetConfigureActivity;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.biwenger.app.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home-screen widgets: added, drawn, tapped, configured, updated and pinned through the start command. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.PrintingWebView.class, AppRun.WidgetHost.class})
public class WidgetsTest {
    // Base64 image that the local server sends for every request and that leagueStandings also
    // carries inline as a data URL.
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAD0lEQVR4nGNgYPiPhJA4AF+6B/lJ0O7iAAAAAElFTkSuQmCC";
    // JSON fragment for a select setting with id league; with nothing chosen, the tests expect its
    // first key, l1, in the widget URLs.
    static final String SETTING = "\"settings\":[{\"id\":\"league\",\"type\":\"select\",\"label\":\"League\",\"choices\":[{\"key\":\"l1\",\"value\":\"First\"},{\"key\":\"l2\",\"value\":\"Second\"}]}]";
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console;
    // Request URIs the image server has received, one per line, so a test can wait for an exact
    // query string ending at the newline.
    final StringBuilder requests = new StringBuilder();
    AppRun run = new AppRun();
    // Bound to port 0 so a free port is chosen; the port actually taken is written into the
    // roundGames image URL.
    HttpServer images;

    @BeforeClass
    public static void serveConfig() throws Exception {
        AppRun.uncaughtExceptionsPrinted();
        // The served config points at localhost:8765, the same origin the roundGames clickURL
        // uses.
        AppRun.serveConfig("{\"url\":\"http://localhost:8765/\",\"name\":\"Demo\"}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    @Before
    public void start() throws Exception {
        console = AppRun.copyOutputTo(out);
        // Decoded once, so every response sends the same bytes and declares their length as its
        // Content-Length.
        byte[] png = android.util.Base64.decode(PNG, android.util.Base64.DEFAULT);
        images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/", e -> {
            // The URI is recorded before the reply is sent, so a recorded URI proves the request
            // reached the server.
            requests.append(e.getRequestURI()).append('\n');
            e.sendResponseHeaders(200, png.length);
            e.getResponseBody().write(png);
            e.close();
        });
        images.start();
        run.start();
        // roundGames uses every placeholder and a background colour; leagueStandings needs no
        // server because its image is a data URL.
        run.page("{\"event\":\"ready\",\"params\":{\"widgets\":[{\"id\":\"roundGames\",\"type\":\"image\",\"backgroundColor\":\"#336699\","
                + "\"imageURL\":\"http://localhost:" + images.getAddress().getPort() + "/i.png?s=%size%&r=%aspectRatio%&c=%backgroundColor%&l=%setting-league%\","
                + "\"clickURL\":\"http://localhost:8765/round?l=%setting-league%\"," + SETTING + "},"
                + "{\"id\":\"leagueStandings\",\"type\":\"image\",\"imageURL\":\"data:image/png;base64," + PNG + "\"}]}}");
    }

    @After
    public void stopImages() {
        images.stop(0);
        // Restores the stream that copyOutputTo returned, so output from later tests is not
        // captured into this test's buffer.
        System.setOut(console);
    }

    // Widget ids count up from 1 in the order run.system("widget", ...) adds widgets within a
    // test.
    View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    // Polls up to 200 times, each round sleeping 50 ms and letting the run process work for 50 ms,
    // so it waits at least 10 s before the final assert fails.
    void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            run.waitFor(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aWidgetShowsItsColourAndTheImageOfItsManifestAndAnUnknownTypeItsEmptyState() throws Exception {
        // 250x110 gives s=250x110 and r=250/110=2.27…, rounded to 2.3. The colour is sent without
        // its '#', and the league setting falls back to l1.
        run.system("widget", "roundGames 250x110");
        View widget = view(1);
        // #336699 is drawn fully opaque, so the alpha byte ff is added.
        assertEquals(0xff336699, ((ColorDrawable) widget.getBackground()).getColor());
        until(() -> widget.findViewById(R.id.widget_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_image).getVisibility());
        assertTrue(requests.toString().contains("/i.png?s=250x110&r=2.3&c=336699&l=l1"));

        run.system("widget", "leagueStandings");
        // The inline data URL is decoded into the image view; the test expects an intrinsic width
        // of 4.
        assertEquals(4, ((android.widget.ImageView) view(2).findViewById(R.id.widget_image)).getDrawable().getIntrinsicWidth());

        // An id not in the manifest shows the generic error toast, and its widget stays on the
        // progress view.
        run.system("widget", "roundLineup");
        assertTrue(out.toString().contains("toast An error occurred, please try again"));
        assertEquals(View.VISIBLE, view(3).findViewById(R.id.widget_progress).getVisibility());
    }

    @Test
    public void aSettingWithNoValueNorDefaultLeavesItsPlaceholderEmpty() throws Exception {
        // A second ready event replaces the manifest with a text setting that has neither a value
        // nor a default.
        run.page("{\"event\":\"ready\",\"params\":{\"widgets\":[{\"id\":\"roundGames\",\"type\":\"image\",\"imageURL\":\"http://localhost:"
                + images.getAddress().getPort() + "/i.png?t=%setting-team%\",\"settings\":[{\"id\":\"team\",\"type\":\"text\",\"label\":\"Team\"}]}]}}");
        run.system("widget", "roundGames 250x110"); // a new size lifts the 10 s image throttle
        // The newline right after t= proves the placeholder was replaced by nothing.
        until(() -> requests.toString().contains("/i.png?t=\n"));
    }

    @Test
    public void aTapOpensTheAppOnTheClickUrl() throws Exception {
        run.system("widget", "roundGames");
        // The tap is sent only once a click listener is set; a tap before that would find no
        // listener.
        until(() -> view(1).hasOnClickListeners());
        run.system("tap", "1");
        // The deep link resolves %setting-league% to l1, and the event's JSON escapes the slashes.
        assertTrue(out.toString().contains("event deepLink {\"url\":\"http:\\/\\/localhost:8765\\/round?l=l1\",\"source\":\"widget\"}"));
    }

    @Test
    public void theConfigureScreenSavesTheChoiceAndRedrawsOrClosesWithoutAWidget() throws Exception {
        run.system("widget", "roundGames");
        // Chooses the label Second for widget 1. The result -1 is RESULT_OK, and the preference
        // key joins the setting id and the widget id (league_1) to the chosen key l2.
        run.system("configure", "1 Second");
        assertTrue(out.toString().contains("configure League [First, Second] selected First button Save"));
        assertTrue(out.toString().contains("configure result -1 {league_1=l2}"));
        until(() -> requests.toString().contains("l=l2"));

        // Launched with no widget id, the configure screen finishes at once and reports
        // RESULT_CANCELED.
        Activity screen = Robolectric.buildActivity(RoundGamesWidgetConfigureActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theAppsStopRedrawsThePlacedWidgets() throws Exception {
        run.system("widget", "roundGames");
        // Cleared so that only broadcasts caused by the stop are counted.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // split yields one piece more than the number of occurrences, so comparing lengths
        // compares redraw counts.
        int redraws = out.toString().split("widget 1 update").length;
        // The stop must send exactly one update broadcast, addressed to the roundGames provider
        // class, and redraw widget 1 once more.
        run.host("stop", "");
        run.waitFor(100);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(WidgetProvider.availableProviders.get("roundGames").getName(), sent.get(0).getComponent().getClassName());
        assertEquals(redraws + 1, out.toString().split("widget 1 update").length);
    }

    @Test
    public void thePageAsksToPinAWidgetAndAFailureIsLogged() throws Exception {
        // The widget name RoundStandings becomes the class name RoundStandingsWidget in the
        // Available package.
        run.page("{\"event\":\"requestWidgetPin\",\"params\":{\"widget\":\"RoundStandings\"}}");
        assertTrue(out.toString().contains("pin com.app.webview.Providers.Widgets.Available.RoundStandingsWidget"));
        // Without a widget name, the pin request fails and is only logged.
        run.page("{\"event\":\"requestWidgetPin\",\"params\":{}}");
        assertTrue(out.toString().contains("log E/WebviewAPP: Unable to request widget pin"));
    }

    @Test
    public void appInfoListsTheWidgetsAndRemovingOneClearsItsSettings() throws Exception {
        run.system("widget", "roundGames");
        run.system("configure", "1 Second");
        run.page("{\"event\":\"appInfo\"}");
        // appInfo reports each placed widget with its Android id and saved settings, here league
        // l2 from the configure step.
        until(() -> out.toString().contains("\"widgets\":[{\"id\":\"roundGames\",\"androidID\":1,\"settings\":{\"league\":\"l2\"}"));
        // Removing the only widget must leave the widgetsConfig preferences empty.
        run.system("remove", "1");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void twoWidgetsDownloadingTheirImagesShareOneOpenHttpCache() throws Exception {
        run.system("widget", "roundGames 200x100");
        run.system("widget", "roundGames 250x110");
        // Each download opens its HTTP cache before its request reaches the server.
        until(() -> requests.toString().contains("s=200x100") && requests.toString().contains("s=250x110"));
        // Compares canonical paths so that the descriptor links under /proc/self/fd match the
        // journal file itself.
        String journal = new File(RuntimeEnvironment.getApplication().getCacheDir(), "widgets/journal").getCanonicalPath();
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += fd.getCanonicalPath().equals(journal) ? 1 : 0;
        }
        // One open descriptor on the journal shows that both downloads used the same opened cache,
        // not one each.
        assertEquals(1, open);
    }
}
