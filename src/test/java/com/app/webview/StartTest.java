/*
 * Checks the start path end to end. The config served for the class is awaited before each test.
 * MainActivity loads the config's url with %ver% filled in and takes the config's name as its
 * title. The bridge then answers storage set and get by evaluating window.postNativeAppMessage in
 * the WebView.
 */
package com.app.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the Application downloads the config, MainActivity loads its URL and the bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class)
public class StartTest {

    @BeforeClass
    public static void serveConfig() throws Exception {
        AppRun.uncaughtExceptionsPrinted();
        AppRun.serveConfig("{\"url\":\"http://localhost:1234/?v=%ver%\",\"name\":\"Demo\",\"allowedHosts\":[\"example.org\"]}");
    }

    @AfterClass
    public static void stopConfig() throws Exception {
        AppRun.serveConfig(null);
    }

    /** The Application's download of the config has come. */
    @Before
    public void awaitConfig() throws Exception {
        AppRun.awaitConfig();
    }

    @Test
    public void startsOnTheConfigUrlAndTheBridgeAnswers() throws Exception {
        AppRun run = new AppRun();
        MainActivity activity = run.start();
        // %ver% is replaced with the app's version, 1.0 here.
        assertEquals("http://localhost:1234/?v=1.0", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Demo", activity.getTitle().toString());

        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"set\",\"key\":\"a\",\"value\":\"x\\ny\"}}");
        run.page("{\"event\":\"storage\",\"params\":{\"operation\":\"get\",\"key\":\"a\"}}");
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        String call = "window.postNativeAppMessage(";
        // The text between the call's parentheses is read as a JSON array: the event name, then
        // the params as a JSON string.
        JSONArray args = new JSONArray("[" + js.substring(call.length(), js.lastIndexOf(')')) + "]");
        assertEquals("storage", args.getString(0));
        // The newline must survive both storage and the JavaScript escaping of the reply.
        assertEquals("x\ny", new JSONObject(args.getString(1)).getString("value"));
    }
}
