package com.app.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command (README): starts the app under Robolectric as Android does and plays the page's and the
 * system's part from a script file, printing what the app does.
 *
 *   mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dconfig=FILE.json -Dscript=FILE
 *
 * -Dconfig: the JSON served at the app_config URL on this machine (left out: the config server is down).
 * Script lines: `page JSON` (a message posted to the object registered as NativeAndroidApp),
 * `intent ACTION [DATA-URI] [key=value ...]` (delivered to onNewIntent), `wait MS` (time passes), `# comment`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class)
public class AppRun {

    /** The WebView as Robolectric shadows it, printing each URL loaded and each event sent to the page. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            System.out.println("load " + url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            String call = "window.postNativeAppMessage(";
            if (script.startsWith(call)) {
                try {
                    JSONArray args = new JSONArray("[" + script.substring(call.length(), script.lastIndexOf(')')) + "]");
                    System.out.println("event " + args.getString(0) + " " + args.opt(1));
                    return;
                } catch (Exception ignored) {
                }
            }
            System.out.println("js " + script);
        }
    }

    MainActivity activity;
    ActivityController<MainActivity> controller;
    static HttpServer configServer;
    int toasts;
    int logs;
    CharSequence title;

    /**
     * Serves the config at the app_config URL (strings.xml) before the Application starts its download; null
     * leaves the config server down.
     */
    public static void serveConfig(String configJson) throws Exception {
        if (configServer != null) {
            configServer.stop(0);
            configServer = null;
        }
        if (configJson == null) {
            return;
        }
        String strings = Files.readString(new File("src/main/res/values/strings.xml").toPath());
        Matcher m = Pattern.compile("<string name=\"app_config\">([^<]*)</string>").matcher(strings);
        m.find();
        URL url = new URL(m.group(1));
        byte[] body = configJson.getBytes(StandardCharsets.UTF_8);
        configServer = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        configServer.createContext(url.getPath(), exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        configServer.start();
    }

    /** Starts MainActivity from the launcher intent (Robolectric has created the Application). */
    public MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher);
        activity = controller.setup().get();
        report();
        return activity;
    }

    /** Posts a message as the page does. */
    public void page(String message) throws Exception {
        Object bridge = ((ShadowWebView) shadowOf(activity.webView)).getJavascriptInterface("NativeAndroidApp");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        report();
    }

    /** Lets time pass: the main looper runs what is due while the app's background threads work. */
    public void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            report();
        }
        ShadowLooper.idleMainLooper();
        report();
    }

    /** Prints the title, the activities started, the toasts and the errors logged since the last report. */
    void report() {
        ShadowLooper.idleMainLooper();
        if (activity != null && title != activity.getTitle() && !String.valueOf(activity.getTitle()).equals(String.valueOf(title))) {
            title = activity.getTitle();
            System.out.println("title " + title);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("activity " + started.toUri(0));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            if (item.type >= Log.ERROR) {
                System.out.println("log E/" + item.tag + ": " + item.msg);
            }
        }
    }

    @BeforeClass
    public static void configServer() throws Exception {
        String config = System.getProperty("config");
        serveConfig(config == null || config.isEmpty() ? null : Files.readString(new File(config).toPath()));
    }

    @Test
    public void run() throws Exception {
        start();
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty() ? List.of() : Files.readAllLines(new File(script).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "page":
                    page(rest);
                    break;
                case "wait":
                    waitFor(Long.parseLong(rest));
                    break;
                case "intent":
                    activity.onNewIntent(intent(rest));
                    report();
                    break;
                case "adclick":
                    adClick();
                    break;
                case "lifecycle":
                    lifecycle(rest);
                    break;
                default:
                    System.out.println("unknown script line: " + line);
            }
        }
        serveConfig(null);
    }

    /** `ACTION [DATA-URI] [key=value ...]`; `-` for no action. */
    static Intent intent(String spec) {
        String[] words = spec.split("\\s+");
        Intent intent = new Intent();
        if (!words[0].equals("-")) {
            intent.setAction(words[0]);
        }
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq > 0) {
                intent.putExtra(words[i].substring(0, eq), Uri.decode(words[i].substring(eq + 1)));
            } else {
                intent.setData(Uri.parse(words[i]));
            }
        }
        return intent;
    }

    /** `adclick`: the user taps the full-screen ad laid over the activity content (the ad stand-in closes on a tap). */
    void adClick() {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        report();
    }

    /** `lifecycle STEP ...`: the activity goes through pause, stop, restart, start, resume or destroy. */
    void lifecycle(String steps) throws Exception {
        for (String step : steps.split("\\s+")) {
            ActivityController.class.getMethod(step).invoke(controller);
            System.out.println("lifecycle " + step);
            report();
        }
    }
}
