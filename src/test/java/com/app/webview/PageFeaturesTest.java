/*
 * Robolectric tests that post one page message each through AppRun.page and check the effect on
 * shared preferences, the clipboard, started intents, the vibrator, media players, log output, or
 * the event sent back to the page. Each test starts a fresh AppRun. Intents come from that run's
 * startedIntents list, and replies are read with lastEvent(), whose first element is the event
 * name and whose second is its payload. Tests that download something start a local HttpServer on
 * a free port and poll, because the result arrives later.
 */
package com.app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Storage, clipboard, share, contacts, vibrate, sound, i18n and contentURL, each from its page message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class, application = AppRun.RunApplication.class)
public class PageFeaturesTest {

    /** FileProvider keeps the roots of the first test's files directory in a static cache: each test has its own. */
    @Before
    public void clearFileProviderCache() throws Exception {
        // Reads the private static field by name through reflection; the test setup fails with
        // NoSuchFieldException if FileProvider has no field with that name.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static Intent nextStarted(AppRun run) {
        // Takes intents in the order they were started, and returns null once none are left.
        return run.startedIntents.isEmpty() ? null : run.startedIntents.remove(0);
    }

    @Test
    public void storageSetsGetsDeletesAndLists() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"set\",\"key\":\"a\",\"value\":\"x\"}}");
        // A "map" stores several keys in one set.
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"set\",\"map\":{\"n\":3,\"b\":true}}}");
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"get\",\"key\":\"missing\"}}");
        JSONObject missing = (JSONObject) run.lastEvent()[1];
        // A missing key is answered with "value" present but null, not left out.
        assertTrue(missing.has("value") && missing.isNull("value"));
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"delete\",\"key\":\"a\"}}");
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"list\"}}");
        assertEquals("storage", run.lastEvent()[0]);
        // JSONObject does not fix key order, so the n-first order is rewritten to b-first and
        // either order compares equal. Only b and n remain because "a" was deleted.
        assertEquals("{\"b\":true,\"n\":3}", ((JSONObject) run.lastEvent()[1]).getJSONObject("data").toString().replace("\"n\":3,\"b\":true", "\"b\":true,\"n\":3"));
    }

    @Test
    public void storageWithoutOperationIsReportedAndStoresNothing() throws Exception {
        AppRun run = new AppRun();
        run.start();
        // Without an operation the message stores nothing. org.json's missing-key error, "No value
        // for operation", ends up in the log.
        run.page("{\"event\":\"storage\",\"params\":{\"key\":\"z\",\"value\":\"1\"}}");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(run.activity).contains("z"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("No value for operation")));
    }

    @Test
    public void clipboardSetThenRead() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"clipboard\",\"params\":{\"operation\":\"set\",\"value\":\"hello\"}}");
        ClipboardManager clipboard = (ClipboardManager) run.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A read answers with the clipboard's current text.
        run.page("{\"event\":\"clipboard\",\"params\":{\"operation\":\"read\"}}");
        assertEquals("hello", ((JSONObject) run.lastEvent()[1]).getString("value"));
    }

    @Test
    public void shareGoesToTheChooserOrTheNamedPackage() throws Exception {
        AppRun.installApp("com.example.messages");
        AppRun.installApp("com.whatsapp");
        AppRun run = new AppRun();
        run.start();
        // With no packages, the share goes through a chooser whose title is chooserTitle and which
        // wraps the send intent with its text and subject.
        run.page("{\"event\":\"share\",\"params\":{\"text\":\"Look\",\"subject\":\"R7\",\"chooserTitle\":\"Pick\"}}");
        Intent chooser = nextStarted(run);
        assertEquals("Pick", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("R7", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The first listed package that is installed is used. The first one here is not installed,
        // so the second one is picked.
        run.page("{\"event\":\"share\",\"params\":{\"text\":\"Look\",\"packages\":[\"com.twitter.android\",\"com.whatsapp\"]}}");
        assertEquals("com.whatsapp", nextStarted(run).getPackage());

        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // A data: image is written to a file and shared as a content URI of the app's
        // FileProvider.
        run.page("{\"event\":\"share\",\"params\":{\"image\":\"data:image/png;base64," + png + "\"}}");
        Uri stream = ((Intent) nextStarted(run).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Drops the last path segment, the generated file name, so only the authority and the
        // shared_images path are compared.
        assertEquals("content://com.biwenger.app.provider/shared_images/", stream.toString().replaceAll("[^/]*$", ""));
    }

    @Test
    public void shareDownloadsAnHttpImageFirst() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", android.util.Base64.DEFAULT);
        server.createContext("/i.png", x -> { x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png); x.close(); });
        server.start();
        AppRun.installApp("com.whatsapp");
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"share\",\"params\":{\"text\":\"Look\",\"image\":\"http://localhost:" + server.getAddress().getPort()
                + "/i.png\",\"loadingText\":\"Wait\",\"packages\":[\"com.whatsapp\"],\"removeText\":[\"whatsapp\"]}}");
        assertEquals("Wait", ShadowToast.getTextOfLatestToast());
        Intent send = null;
        // Polls up to 100 × 500 ms for the share, which starts only after the download finishes.
        for (int i = 0; i < 100 && send == null; i++) {
            run.waitFor(500);
            send = nextStarted(run);
        }
        server.stop(0);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.biwenger.app.provider/"));
        assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactsAreAskedForThenSentOncePerContact() throws Exception {
        AppRun.system();
        // One contact with two comma-separated phones and one email.
        AppRun.contacts.add(new String[]{"Ana", "+34 600 1,+34 600 2", "ana@example.org"});
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"contactList\"}");
        // Granting the permission is what lets the list be read and sent.
        run.answerPermission(true);
        assertEquals("contactList", run.lastEvent()[0]);
        JSONArray list = (JSONArray) run.lastEvent()[1];
        assertEquals(1, list.length());
        assertEquals("Ana", list.getJSONObject(0).getString("name"));
        assertEquals(2, list.getJSONObject(0).getJSONArray("phones").length());
        assertEquals("ana@example.org", list.getJSONObject(0).getJSONArray("emails").getJSONObject(0).getString("value"));
        // Two phones and one email give a single entry with both phones, not one entry per phone.
        assertEquals(1, list.getJSONObject(0).getJSONArray("emails").length());
    }

    @Test
    public void contactsRefusedAnswerNull() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"contactList\"}");
        run.answerPermission(false);
        assertEquals("contactList", run.lastEvent()[0]);
        // A refused permission is still answered, with a null payload.
        assertNull(run.lastEvent()[1]);
    }

    @Test
    public void aSecondActivitysFirstMessageRunsNoListenerOfTheFirstOnesBridge() throws Exception {
        AppRun first = new AppRun();
        first.start();
        // Waits so that the first activity's own setup has run before the second activity starts.
        first.waitFor(1000); // its appInfo waits for its page's first message
        AppRun run = new AppRun();
        run.start();
        run.waitFor(300);
        run.page("{\"event\":\"loaded\"}");
        run.waitFor(300);
        // The second page's message must not make the first activity's WebView evaluate any
        // script.
        assertNull(shadowOf(first.activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void vibratesAPatternOrASinglePulse() throws Exception {
        AppRun run = new AppRun();
        run.start();
        Vibrator vibrator = (Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE);
        run.page("{\"event\":\"vibrate\",\"params\":{\"pattern\":[0,100,50,100]}}");
        // The pattern array is passed to the vibrator unchanged.
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());
        run.page("{\"event\":\"vibrate\",\"params\":{}}");
        // Without a pattern, a single 200 ms pulse is used.
        assertArrayEquals(new long[]{200}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void playsTheSoundAtTheUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Serves four zero bytes; the shadow player needs no real audio to reach STARTED.
        server.createContext("/s.wav", x -> { x.sendResponseHeaders(200, 4); x.getResponseBody().write(new byte[4]); x.close(); });
        server.start();
        AppRun.system();
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"playSound\",\"params\":{}}");
        // With no url, no player is created.
        assertTrue(AppRun.players.isEmpty());
        run.page("{\"event\":\"playSound\",\"params\":{\"url\":\"http://localhost:" + server.getAddress().getPort() + "/s.wav\"}}");
        server.stop(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, AppRun.players.get(0).getState());
    }

    @Test
    public void i18nIsStoredAndContentUrlIsKept() throws Exception {
        AppRun run = new AppRun();
        run.start();
        run.page("{\"event\":\"i18n\",\"params\":{\"lang\":\"es\"}}");
        // The i18n params are stored as a JSON string under "i18nInfo" in the preferences named
        // after the package.
        assertEquals("{\"lang\":\"es\"}", run.activity.getSharedPreferences(run.activity.getPackageName(), Context.MODE_PRIVATE).getString("i18nInfo", null));
        // Here params is a plain string, and it becomes the activity's current url.
        run.page("{\"event\":\"contentURL\",\"params\":\"http://example.org/a/7\"}");
        assertEquals("http://example.org/a/7", run.activity.getCurrentUrl());
    }
}
