/*
 * Exercises push handling. The app is started through AppRun, and FCM messages and tokens are
 * delivered with run.system. Notifications are read from Robolectric's NotificationManager shadow
 * and broadcasts from the application's shadow. Console output is copied into out, where the
 * events sent to the page appear. PushState.token is static and cleared before each start, so each
 * test decides whether a token is at hand. until polls for work that ends later than the call that
 * started it, such as image downloads and token fetches.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.app.webview.Providers.Widgets.WidgetProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PushState;

/** Push: FCM messages and tokens handed to FcmListenerService as FCM does, through the start command. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.PrintingWebView.class, AppRun.WidgetHost.class})
public class PushTest {
    // A base64 image, used both inline as a data: URI and as the body of an HTTP response; the
    // assertions read its size from the decoded bitmap.
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAD0lEQVR4nGNgYPiPhJA4AF+6B/lJ0O7iAAAAAElFTkSuQmCC";
    // Collects the console output, where the app prints the events it sends to the page.
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console;
    AppRun run = new AppRun();

    @BeforeClass
    public static void serveConfig() throws Exception {
        AppRun.uncaughtExceptionsPrinted();
        AppRun.serveConfig("{\"url\":\"http://localhost:8765/\",\"name\":\"Demo\"}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    @Before
    public void start() {
        // copyOutputTo returns the previous System.out, and restore() puts it back so later tests
        // print normally.
        console = AppRun.copyOutputTo(out);
        // Cleared so that no token from an earlier test is at hand when the app starts.
        PushState.token = null;
        run.start();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    // Each round sleeps 50 ms and runs run.waitFor(50), for up to 200 rounds (about 20 seconds);
    // the final assert fails if the condition never holds.
    void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            run.waitFor(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // Returns the first notification whose EXTRA_TITLE text equals title, or null when there is
    // none.
    Notification notification(String title) {
        for (Notification n : notifications()) {
            if (title.equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void aMessageShowsANotificationWhoseTapSendsThePayloadToThePage() throws Exception {
        // The message data arrives as key=value pairs. Title and body become the notification's
        // text, and the payload travels on the tap intent.
        run.system("push", "from=1 google.message_id=a title=Hello body=News url=http://localhost:8765/n");
        Notification n = notifications().get(0);
        assertEquals("News", n.extras.get(Notification.EXTRA_TEXT).toString());
        // The saved content intent carries the webviewapp_push action, which MainActivity handles
        // in onNewIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("webviewapp_push", tap.getAction());
        // The page reports ready before the tap, so the payload is sent at once rather than
        // queued.
        run.page("{\"event\":\"ready\"}");
        run.activity.onNewIntent(tap);
        run.waitFor(100);
        // Only the payload keys url, body and title reach pushReceived; from and google.message_id
        // are not passed on.
        assertTrue(out.toString().contains("event pushReceived {\"url\":\"http:\\/\\/localhost:8765\\/n\",\"body\":\"News\",\"title\":\"Hello\"}"));
    }

    @Test
    public void anImageIsDecodedOrDownloadedAndABrokenOneStillNotifies() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort().
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] png = android.util.Base64.decode(PNG, android.util.Base64.DEFAULT);
        images.createContext("/i.png", e -> {
            e.sendResponseHeaders(200, png.length);
            e.getResponseBody().write(png);
            e.close();
        });
        images.start();
        try {
            run.system("push", "google.message_id=b title=Data image=data:image/png;base64," + PNG);
            run.system("push", "google.message_id=c title=Url image=http://localhost:" + images.getAddress().getPort() + "/i.png");
            // This download cannot succeed, yet the notification must still appear, only without a
            // picture.
            run.system("push", "google.message_id=d title=Broken image=http://localhost:1/none.png");
            // Notifications may be posted after run.system returns, so the test waits until all
            // three are there.
            until(() -> notifications().size() == 3);
        } finally {
            // The finally block stops the image server even when until fails.
            images.stop(0);
        }
        // The data: image is decoded in place and the URL image is downloaded; both end up as
        // EXTRA_PICTURE.
        assertEquals(4, ((Bitmap) notification("Data").extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(2, ((Bitmap) notification("Url").extras.getParcelable(Notification.EXTRA_PICTURE)).getHeight());
        assertNull(notification("Broken").extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void updateWidgetsReachesTheWidgetsOfAllOrOneType() throws Exception {
        // Registers one widget of each type, so updateWidgets has two types to reach.
        run.system("widget", "roundGames");
        run.system("widget", "leagueStandings");
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // updateWidgets=true sends one update broadcast for each widget type.
        run.system("push", "google.message_id=e updateWidgets=true");
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // The value is a comma-separated list of types. Even with a leading encoded space and an
        // unknown name, only leagueStandings is reached.
        run.system("push", "google.message_id=f updateWidgets=%20leagueStandings,nothing");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(WidgetProvider.availableProviders.get("leagueStandings").getName(), sent.get(0).getComponent().getClassName());
        // a message that only asks for the update shows nothing
        assertEquals(0, notifications().size());
    }

    @Test
    public void aNewTokenIsKeptAndSentToThePage() throws Exception {
        // A new token is stored in PushState.token and sent to the page as pushToken with provider
        // fcm.
        run.system("token", "t1");
        assertEquals("t1", PushState.token);
        assertTrue(out.toString().contains("event pushToken {\"provider\":\"fcm\",\"token\":\"t1\"}"));
    }

    @Test
    public void thePagesPushTokenGetsTheTokenAtHandElseFetchesIt() throws Exception {
        // No token is at hand, so the app asks FCM for one. That fetch fails under the test, and
        // the error is printed.
        run.page("{\"event\":\"pushToken\"}");
        until(() -> out.toString().contains("Error generating FCM token"));
        // With a token at hand, the reply comes at once, before any fetch.
        PushState.token = "t2";
        run.page("{\"event\":\"pushToken\"}");
        assertTrue(out.toString().contains("event pushToken {\"provider\":\"fcm\",\"token\":\"t2\"}"));
    }

    @Test
    public void theTokenAtHandReachesThePageOnceItIsReady() throws Exception {
        PushState.token = "t3";
        // A token at hand at start is held back until the page reports ready.
        run.start(); // the next start, with the token at hand: it waits for ready
        assertTrue(!out.toString().contains("\"token\":\"t3\""));
        run.page("{\"event\":\"ready\"}");
        assertTrue(out.toString().contains("event pushToken {\"provider\":\"fcm\",\"token\":\"t3\"}"));
    }
}
