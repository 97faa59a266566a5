package com.app.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.webview.Providers.RemoteConfig;
import com.biwenger.app.R;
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
 * `intent ACTION [DATA-URI] [key=value ...]` (delivered to onNewIntent), `wait MS` (time passes), `# comment`;
 * `config FILE|-` (the config served from now on), `restart` (the app's next start), `link URL` (a link the page
 * opens), and the system's part (see system()). It prints the splash, spinner, retry and video views when they change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.PrintingWebView.class)
public class AppRun {

    /** The WebView as Robolectric shadows it, printing each URL loaded and each event sent to the page. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /** The events sent to the page, "NAME PARAMS", for tests. */
        public static final List<String> events = new java.util.ArrayList<>();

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
                    events.add(args.getString(0) + " " + args.opt(1));
                    System.out.println("event " + args.getString(0) + " " + args.opt(1));
                    return;
                } catch (Exception ignored) {
                }
            }
            System.out.println("js " + script);
        }
    }

    static {
        // Android always has a default handler (it ends the process); without one Crashlytics' handler calls System.exit.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("uncaught in " + thread.getName() + ": " + e));
    }

    MainActivity activity;
    static HttpServer configServer;
    int toasts;
    int logs;
    CharSequence title;
    ActivityController<MainActivity> controller;
    String screen;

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
        for (int i = 0; configServer == null; i++) { // another run on this machine may hold the port a while
            try {
                configServer = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(500);
            }
        }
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
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as creating a WebView does on Android
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        activity = (this.controller = controller).setup().get();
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
        String now = activity == null ? null : "splash " + shown(R.id.splash) + ", spinner " + shown(R.id.spinner)
                + ", retry " + shown(R.id.retry) + ", video " + shown(R.id.videoLayout) + (activity.isFinishing() ? ", finishing" : "");
        if (now != null && !now.equals(screen)) {
            System.out.println(screen = now);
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
            if (item.type >= Log.ERROR || item.tag.equals("AppLifeCycle")) {
                System.out.println("log " + "VDIWE".charAt(Math.max(0, item.type - 2)) + "/" + item.tag + ": " + item.msg);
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
                case "config": // FILE, or - for the config server down
                    serveConfig(rest.equals("-") ? null : Files.readString(new File(rest).toPath()));
                    break;
                case "restart": // the next start of the app: the Application's config start, then MainActivity
                    controller.pause().stop().destroy();
                    RemoteConfig.init(Application.instance);
                    start();
                    break;
                case "link": // a link the page opens in the WebView
                    shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, rest);
                    report();
                    break;
                default:
                    if (!system(words[0], rest)) {
                        System.out.println("unknown script line: " + line);
                    }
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
            if (eq > 0 && !words[i].substring(0, eq).contains(":")) {
                intent.putExtra(words[i].substring(0, eq), Uri.decode(words[i].substring(eq + 1)));
            } else {
                intent.setData(Uri.parse(words[i]));
            }
        }
        return intent;
    }

    /** The system's part: back, stop, restart, destroy, click retry, choose [multiple], result RESULT [URI ...], video, screenshot, insets L T R B. */
    boolean system(String word, String rest) throws Exception {
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (word) {
            case "back": activity.getOnBackPressedDispatcher().onBackPressed(); break;
            case "stop": controller.pause().stop(); break;
            case "resume": controller.restart().resume(); break;
            case "destroy": controller.destroy(); System.out.println("webView destroyed " + shadowOf(activity.webView).wasDestroyCalled()); break;
            case "click": activity.findViewById(activity.getResources().getIdentifier(rest, "id", activity.getPackageName())).performClick(); break;
            case "screenshot": activity.screenCaptureCallback.onScreenCaptured(); break;
            case "choose":
                activity.webChromeClient.onShowFileChooser(activity.webView, uris -> System.out.println("files " + java.util.Arrays.toString(uris)),
                        new WebChromeClient.FileChooserParams() {
                            public int getMode() { return rest.equals("multiple") ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
                            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                            public boolean isCaptureEnabled() { return false; }
                            public CharSequence getTitle() { return null; }
                            public String getFilenameHint() { return null; }
                            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                        });
                break;
            case "result": {
                Intent data = new Intent();
                if (args.length == 2) {
                    data.setData(Uri.parse(args[1]));
                } else if (args.length > 2) {
                    data.setClipData(ClipData.newRawUri(null, Uri.parse(args[1])));
                    for (int i = 2; i < args.length; i++) {
                        data.getClipData().addItem(new ClipData.Item(Uri.parse(args[i])));
                    }
                }
                activity.onActivityResult(activity.webView.fileRequestCode, args[0].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            case "video":
                activity.webChromeClient.onShowCustomView(new View(activity), () -> System.out.println("video hidden"));
                break;
            case "insets":
                ViewCompat.dispatchApplyWindowInsets(activity.webView, new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(),
                        Insets.of(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]))).build());
                break;
            default: return false;
        }
        report();
        return true;
    }

    String shown(int id) {
        View view = activity.findViewById(id);
        return view == null ? "none" : view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
