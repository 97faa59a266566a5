package com.app.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;
import net.openid.appauth.AuthorizationManagementActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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
        /** The events sent to the page, each [name, params]. */
        public static final List<JSONArray> events = new java.util.ArrayList<>();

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
                    events.add(args);
                    return;
                } catch (Exception ignored) {
                }
            }
            System.out.println("js " + script);
        }
    }

    MainActivity activity;
    static HttpServer configServer;
    int toasts;
    int logs;
    CharSequence title;
    ShadowActivity.IntentForResult waiting;
    static standin.OAuthServer oauth;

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
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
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
        ShadowActivity.IntentForResult forResult;
        while (activity != null && (forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode >= 0) {
                waiting = forResult;
                System.out.println("  (for result, request code " + forResult.requestCode + ")");
            }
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
        String oauthPort = System.getProperty("oauth.port");
        if (oauthPort != null && !oauthPort.isEmpty()) {
            System.out.println("oauth provider " + startOAuth(Integer.parseInt(oauthPort)));
        }
        installBrowser();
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
                case "result":
                    result(rest);
                    break;
                case "browser":
                    browser(rest);
                    break;
                case "dialog":
                    ShadowDialog.getLatestDialog().cancel();
                    report();
                    break;
                default:
                    System.out.println("unknown script line: " + line);
            }
        }
        serveConfig(null);
        if (oauth != null) oauth.stop();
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

    /** `result ok|canceled|CODE [DATA-URI] [key=value ...]`: the activity last started for result answers. */
    void result(String spec) {
        String[] words = spec.split("\\s+", 2);
        int code = words[0].equals("ok") ? Activity.RESULT_OK : words[0].equals("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(words[0]);
        shadowOf(activity).receiveResult(waiting.intent, code, intent("- " + (words.length > 1 ? words[1] : "")));
        report();
    }

    /**
     * `browser [close]`: AppAuth's activity (started for result) opens the browser on the authorization URL; the
     * browser loads it and follows the provider's redirect back to the app (or the user closes it).
     */
    void browser(String how) throws Exception {
        Intent request = waiting.intent;
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        Uri page = shadowOf(auth.get()).getNextStartedActivity().getData();
        System.out.println("browser " + page);
        if (!how.equals("close")) {
            try {
                HttpURLConnection get = (HttpURLConnection) new URL(page.toString()).openConnection();
                get.setInstanceFollowRedirects(false);
                String location = get.getHeaderField("Location");
                System.out.println("browser " + get.getResponseCode() + (location == null ? "" : " redirect " + location));
                if (location != null) {
                    auth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(auth.get(), Uri.parse(location)));
                }
            } catch (java.io.IOException e) {
                System.out.println("browser error " + e);
            }
        }
        auth.pause().resume();
        shadowOf(activity).receiveResult(request, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        waitFor(500);
    }

    /** The device's browser (AppAuth opens authorization requests in one). */
    static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("01")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = browser.packageName;
        info.activityInfo.name = browser.packageName + ".Browser";
        info.filter = new IntentFilter(Intent.ACTION_VIEW);
        info.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        info.filter.addDataScheme("http");
        info.filter.addDataScheme("https");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, info);
    }

    /** Starts the local OAuth provider (stubs/standin/OAuthServer), trusted by this device. */
    public static String startOAuth(int port) throws Exception {
        oauth = new standin.OAuthServer(port);
        HttpsURLConnection.setDefaultSSLSocketFactory(oauth.clientContext.getSocketFactory());
        return oauth.base();
    }
}
