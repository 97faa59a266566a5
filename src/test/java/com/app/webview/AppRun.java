/*
 * Harness that runs the whole app under Robolectric and prints, as text lines, everything the app
 * shows or sends. That covers URLs loaded and page events, titles, view states, started
 * activities, toasts, error logs, analytics and AppsFlyer calls, widget updates and review
 * launches. Script commands reach the app through the entry points Android uses: the JavaScript
 * interface, onNewIntent, onActivityResult, lifecycle steps, services and broadcasts. Every
 * command ends with report, which idles the main looper first, so output appears in the order
 * things happen. Other tests reuse the same instance methods to start the app, post messages, pass
 * time and read output.
 */
package com.app.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import com.google.android.gms.tasks.Task;
import com.appsflyer.internal.AFb1vSDK;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.sessions.SessionLifecycleService;
import com.google.android.gms.measurement.AppMeasurementService;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.ForType;
import unnamed.AndroidUtils;
import standin.AdStandIn;
import static org.robolectric.util.reflector.Reflector.reflector;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.webview.Providers.Notifications.FCM.FcmListenerService;
import com.app.webview.Providers.Widgets.WidgetProvider;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.webview.Providers.RemoteConfig;
import com.biwenger.app.R;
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
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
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
 * `intent ACTION [DATA-URI] [key=value ...]` (delivered to onNewIntent), `wait MS` (time passes), `# comment`;
 * `config FILE|-` (the config served from now on), `restart` (the app's next start), `link URL` (a link the page
 * opens), and the system's part (see system()). It prints the splash, spinner, retry and video views when they change.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: Conscrypt's EC parameters break the JDK's HTTPS to the local provider
@Config(shadows = {AppRun.PrintingWebView.class, AppRun.WidgetHost.class, AppRun.PlayStoreReview.class,
        AppRun.PrintingAnalytics.class, AppRun.PrintingAppsFlyer.class},
        instrumentedPackages = {"com.google.android.play.core.review", "com.google.firebase.analytics"},
        application = AppRun.RunApplication.class)
public class AppRun {

    /** The WebView as Robolectric shadows it, printing each URL loaded and each event sent to the page. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /** The events sent to the page, "NAME PARAMS", for tests. */
        public static final List<String> events = new ArrayList<>();
        /** The same events, each [name, params]. */
        public static final List<JSONArray> sent = new ArrayList<>();

        /**
         * super runs first so Robolectric's record of the loaded URL is kept for tests that read
         * it; the print only adds a line.
         */
        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            System.out.println("load " + url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // Page events arrive as a call of window.postNativeAppMessage; any other script is
            // printed as js SCRIPT.
            String call = "window.postNativeAppMessage(";
            if (script.startsWith(call)) {
                try {
                    // The text between the call's opening and its last ) is wrapped in brackets
                    // and parsed as a JSON array. window.postNativeAppMessage("AdMob",
                    // {"id":"b1"}) gives ["AdMob", {"id":"b1"}] and prints event AdMob
                    // {"id":"b1"}; a missing second argument prints null.
                    JSONArray args = new JSONArray("[" + script.substring(call.length(), script.lastIndexOf(')')) + "]");
                    events.add(args.getString(0) + " " + args.opt(1));
                    System.out.println("event " + args.getString(0) + " " + args.opt(1));
                    sent.add(args);
                    // Return skips the js line for a parsed event; a script that does not parse
                    // falls through to it.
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
    ActivityController<MainActivity> controller;
    static HttpServer configServer;
    // How many toasts and log items report has printed so far; each report prints only the items
    // past these counts.
    int toasts;
    int logs;
    // The last title and view-state line printed (title and screen), so report prints only
    // changes.
    CharSequence title;
    public final List<Intent> startedIntents = new ArrayList<>();
    /** The explicit activities started that the manifest doesn't declare (Android would throw ActivityNotFoundException). */
    public final List<String> undeclared = new ArrayList<>();
    String screen;
    // The latest activity started for result with a request code of 0 or more; result and browser
    // answer it.
    ShadowActivity.IntentForResult waiting;
    // Set by startOAuth and stopped at the end of run.
    static standin.OAuthServer oauth;

    /**
     * Serves the config at the app_config URL (strings.xml) before the Application starts its download; null
     * leaves the config server down.
     */
    public static void serveConfig(String configJson) throws Exception {
        // A running server is stopped first, so a new config replaces the old one on the same
        // port.
        if (configServer != null) {
            configServer.stop(0);
            configServer = null;
        }
        // null stops here and leaves no server, so the app's config download fails as it would
        // with the server down.
        if (configJson == null) {
            return;
        }
        // The URL is read from the app's own strings.xml, so the server listens on the port and
        // path the app requests.
        String strings = Files.readString(new File("src/main/res/values/strings.xml").toPath());
        Matcher m = Pattern.compile("<string name=\"app_config\">([^<]*)</string>").matcher(strings);
        // strings.xml must define app_config: when find fails, group throws IllegalStateException.
        m.find();
        URL url = new URL(m.group(1));
        byte[] body = configJson.getBytes(StandardCharsets.UTF_8);
        // Up to 601 bind attempts 500 ms apart; the 600 sleeps wait about 300 s before the
        // BindException is rethrown.
        for (int i = 0; configServer == null; i++) { // another run on this machine may hold the port a while
            try {
                configServer = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(500);
            }
        }
        // Every request to the path gets the same body with status 200 and its exact byte length;
        // the request method and request body are not read.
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
        // An explicit ACTION_MAIN intent with CATEGORY_LAUNCHER, as the launcher sends, so code
        // that reads the start intent sees a normal launch.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as creating a WebView does on Android
        // setup runs create, start, postCreate, resume and visible in order, which leaves the
        // activity resumed and on screen.
        controller = Robolectric.buildActivity(MainActivity.class, launcher);
        activity = controller.setup().get();
        report();
        return activity;
    }

    /** Posts a message as the page does. */
    public void page(String message) throws Exception {
        // The bridge object is fetched from the WebView shadow and its postMessage is called by
        // reflection, the same entry point the page's JavaScript uses.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("NativeAndroidApp");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        report();
    }

    /** Lets time pass: MS of real time, while the main looper runs what is due and the app's background threads work. */
    public void waitFor(long ms) throws Exception {
        // Steps of 50 ms: 200 gives 4 steps, 30 still gives one step of 50, and 0 gives none. Each
        // step sleeps for real, so background threads make progress, and advances the main
        // looper's clock by 50 ms, running whatever falls due.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            report();
        }
        // A last idle runs anything the final step posted to run at once.
        ShadowLooper.idleMainLooper();
        report();
    }

    /** Prints the title, the activities started, the toasts and the errors logged since the last report. */
    void report() {
        // Idling first lets posted work update views, titles and logs before they are read.
        ShadowLooper.idleMainLooper();
        // Prints only on a change, and compares as strings, so an equal title held in a new object
        // is not printed again.
        if (activity != null && title != activity.getTitle() && !String.valueOf(activity.getTitle()).equals(String.valueOf(title))) {
            title = activity.getTitle();
            System.out.println("title " + title);
        }
        // One line with the four views' states, plus finishing once finish has been called; before
        // start there is no activity, so nothing is printed.
        String now = activity == null ? null : "splash " + shown(R.id.splash) + ", spinner " + shown(R.id.spinner)
                + ", retry " + shown(R.id.retry) + ", video " + shown(R.id.videoLayout) + (activity.isFinishing() ? ", finishing" : "");
        if (now != null && !now.equals(screen)) {
            System.out.println(screen = now);
        }
        Intent started;
        // Drains the started activities; an explicit one that no manifest activity resolves is
        // also recorded in undeclared.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("activity " + started.toUri(0));
            startedIntents.add(started);
            if (started.getComponent() != null && RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) == null) {
                System.out.println("error: activity not declared in the manifest: " + started.getComponent().getClassName());
                undeclared.add(started.getComponent().getClassName());
            }
        }
        ShadowActivity.IntentForResult forResult;
        while (activity != null && (forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // Negative request codes are skipped, since Android treats such a start like a plain
            // startActivity that returns no result.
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
            // Items at error level or above pass, and so does every AppLifeCycle item. The letter
            // is picked by type minus Log.VERBOSE: Log.ERROR (6) minus 2 is index 4, giving E, and
            // Log.DEBUG (3) gives D.
            if (item.type >= Log.ERROR || item.tag.equals("AppLifeCycle")) {
                System.out.println("log " + "VDIWE".charAt(Math.max(0, item.type - Log.VERBOSE)) + "/" + item.tag + ": " + item.msg);
            }
        }
    }

    @BeforeClass
    public static void configServer() throws Exception {
        // An absent or empty -Dconfig leaves the server down, as the script command config - does.
        String config = System.getProperty("config");
        serveConfig(config == null || config.isEmpty() ? null : Files.readString(new File(config).toPath()));
    }

    @Test
    public void run() throws Exception {
        // The media player and the contacts provider are installed before the app starts, so any
        // use during start already finds them.
        system();
        String oauthPort = System.getProperty("oauth.port");
        // -Doauth.port starts the local HTTPS provider only when given, and prints its base URL.
        if (oauthPort != null && !oauthPort.isEmpty()) {
            System.out.println("oauth provider " + startOAuth(Integer.parseInt(oauthPort)));
        }
        // A browser for http and https links is installed before the first start.
        installBrowser();
        start();
        String script = System.getProperty("script");
        // Without -Dscript the run only starts the app and prints its first state.
        List<String> lines = script == null || script.isEmpty() ? List.of() : Files.readAllLines(new File(script).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Split once: the first word picks the command and rest keeps the remaining text with
            // its spaces, so page {"a": 1} gives page and {"a": 1}.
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
                    // The intent is built by intent() and handed to onNewIntent of the running
                    // activity, then reported.
                    activity.onNewIntent(intent(rest));
                    report();
                    break;
                // These system commands go to system(what, rest), which ends with its own report.
                case "push": case "token": case "notification": case "widget": case "widgets": case "update":
                case "tap": case "configure": case "remove":
                    system(words[0], rest);
                    break;
                case "app":
                    installApp(rest);
                    break;
                case "contact":
                    // contact NAME|PHONE,PHONE|EMAIL,EMAIL splits on |; the contact's id is its
                    // position in the list, counted from 1.
                    contacts.add(rest.split("\\|"));
                    break;
                case "grant":
                case "deny":
                    answerPermission(words[0].equals("grant"));
                    break;
                case "show":
                    show(rest);
                    break;
                case "config": // FILE, or - for the config server down
                    serveConfig(rest.equals("-") ? null : Files.readString(new File(rest).toPath()));
                    break;
                case "restart": // the next start of the app: the Application's config start, then MainActivity
                    // The old activity is destroyed first; RemoteConfig.init then starts the
                    // config download again as the Application's start does, before the new
                    // MainActivity is set up.
                    controller.pause().stop().destroy();
                    RemoteConfig.init(Application.instance);
                    start();
                    break;
                case "link": // a link the page opens in the WebView
                    // The WebView client's shouldOverrideUrlLoading decides, as for a link the
                    // page follows; its return value is not used here.
                    shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, rest);
                    report();
                    break;
                case "adclick":
                    adClick();
                    break;
                case "adfail": { // `adfail show`: the next full-screen show fails; `adfail COUNT CODE MESSAGE`: the next loads fail
                    // Split into at most 3 parts so the message may hold spaces: adfail 2 3 No
                    // fill fails the next 2 loads with code 3 and the message No fill.
                    String[] fail = rest.split("\\s+", 3);
                    if (fail[0].equals("show")) {
                        AdStandIn.failNextShows(1);
                    } else {
                        AdStandIn.failNextLoads(Integer.parseInt(fail[0]), Integer.parseInt(fail[1]), fail[2]);
                    }
                    break;
                }
                case "lifecycle":
                    lifecycle(rest);
                    break;
                case "result":
                    result(rest);
                    break;
                case "browser":
                    browser(rest);
                    break;
                case "dialog":
                    // Cancels the newest dialog, as the user dismissing it would.
                    ShadowDialog.getLatestDialog().cancel();
                    report();
                    break;
                default:
                    // Host commands such as back, stop and click are tried last; a word that
                    // nothing handles is printed and the script goes on.
                    if (!host(words[0], rest)) {
                        System.out.println("unknown script line: " + line);
                    }
            }
        }
        // The config server and the OAuth provider are stopped at the end, so a later run can bind
        // their ports.
        serveConfig(null);
        if (oauth != null) oauth.stop();
    }

    /** `ACTION [DATA-URI] [key=value ...]`; `-` for no action. */
    static Intent intent(String spec) {
        String[] words = spec.split("\\s+");
        Intent intent = new Intent();
        // - leaves the action unset, for intents made only of extras and data.
        if (!words[0].equals("-")) {
            intent.setAction(words[0]);
        }
        // A word with an = before any : becomes a string extra with a URI-decoded value; any other
        // word is the data URI, and the last one wins. VIEW u:p?a=b key=v%20w gives action VIEW,
        // data u:p?a=b (its = comes after a :) and extra key = "v w".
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

    /**
     * The system's part: `push KEY=VALUE ...` (a message handed to FcmListenerService as FCM does),
     * `token TOKEN` (a new token), `notification` (prints the newest notification and taps it), `widget TYPE` (a
     * widget added as the launcher does), `widgets` (prints what each shows), `update` (the system's update
     * broadcast), `tap ID`, `configure ID [CHOICE]` (the configure screen; CHOICE selected and saved), `remove ID`.
     */
    void system(String what, String rest) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
        // A rest that starts with digits gives the widget id from its first word; otherwise the id
        // is 0.
        int id = rest.matches("\\d+.*") ? Integer.parseInt(rest.split("\\s+")[0]) : 0;
        if (what.equals("push") || what.equals("token")) {
            // A new FcmListenerService, built and set up, handles each push or token command.
            FcmListenerService service = Robolectric.setupService(FcmListenerService.class);
            if (what.equals("token")) {
                service.onNewToken(rest);
            } else {
                // push KEY=VALUE ... becomes the message's data: intent("- " + rest) turns the
                // pairs into extras, and that bundle builds the RemoteMessage.
                service.onMessageReceived(new RemoteMessage(intent("- " + rest).getExtras()));
            }
        } else if (what.equals("notification")) {
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                // notifications remembers those already handled, so each notification is printed
                // and tapped once; a tap delivers its content intent to onNewIntent.
                if (notifications.add(n)) {
                    Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
                    System.out.println("notification " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT)
                            + " | image " + (picture == null ? "none" : picture.getWidth() + "x" + picture.getHeight()));
                    activity.onNewIntent(shadowOf(n.contentIntent).getSavedIntent());
                }
            }
        } else if (what.equals("widget")) {
            // widget TYPE [WxH] is split on spaces and on x, so TYPE 300x200 gives TYPE, 300 and
            // 200; TYPE itself must therefore not contain a lowercase x.
            String[] words = rest.split("[\\sx]+");
            Class<? extends AppWidgetProvider> type = WidgetProvider.availableProviders.get(words[0]);
            // The widget is created with the initialLayout that its provider XML names.
            int w = shadowOf(widgets).createWidget(type, providerXml(type).getAttributeResourceValue(ANDROID, "initialLayout", 0));
            System.out.println("widget " + w + " " + words[0]);
            if (words.length > 2) {
                Bundle size = new Bundle();
                // The width goes in as the minimum width and the height as the maximum height; an
                // options-changed broadcast then goes straight to the widget's provider.
                size.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, Integer.parseInt(words[1]));
                size.putInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, Integer.parseInt(words[2]));
                widgets.updateAppWidgetOptions(w, size);
                shadowOf(widgets).getAppWidgetProviderFor(w).onReceive(app, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                        .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, w).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
            }
        } else if (what.equals("widgets")) {
            // One line per widget in id order: background colour, image size when a bitmap is
            // visible, progress state, and tap when the view has a click listener.
            for (int w : widgetIds(widgets)) {
                View v = shadowOf(widgets).getViewFor(w);
                ImageView image = v.findViewById(R.id.widget_image);
                Drawable d = image.getVisibility() == View.VISIBLE ? image.getDrawable() : null;
                // The widget's background must be a ColorDrawable; any other kind throws
                // ClassCastException here.
                System.out.println("widget " + w + " background #" + Integer.toHexString(((ColorDrawable) v.getBackground()).getColor())
                        + " image " + (d instanceof BitmapDrawable ? d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() : "none")
                        + " progress " + (v.findViewById(R.id.widget_progress).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                        + (v.hasOnClickListeners() ? " tap" : ""));
            }
        } else if (what.equals("update")) {
            // Each provider class that has widgets gets one update broadcast carrying all its ids,
            // on a new instance, as a manifest receiver gets for each broadcast.
            for (Class<?> type : WidgetProvider.availableProviders.values()) {
                int[] ids = widgets.getAppWidgetIds(new ComponentName(app, type));
                if (ids.length > 0) {
                    ((AppWidgetProvider) type.getDeclaredConstructor().newInstance()).onReceive(app, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                            .setClass(app, type).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
                }
            }
        } else if (what.equals("tap")) {
            // The click fires the widget's pending intent; idling lets the resulting activity
            // start be recorded before it is read.
            shadowOf(widgets).getViewFor(id).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            System.out.println("activity " + (started == null ? "none" : started.toUri(0)));
            if (started != null) {
                // The started intent goes to onNewIntent of the running activity.
                activity.onNewIntent(started);
            }
        } else if (what.equals("configure")) {
            Class<?> type = shadowOf(widgets).getAppWidgetProviderFor(id).getClass();
            // The configure activity's class name comes from the configure attribute of the
            // provider XML.
            String configure = providerXml(type).getAttributeValue(ANDROID, "configure");
            Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            // It is started with ACTION_APPWIDGET_CONFIGURE and the widget id, as the launcher
            // starts it.
            Activity screen = Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), intent).setup().get();
            Spinner dropdown = screen.findViewById(R.id.dropdown);
            List<String> choices = new ArrayList<>();
            // The choices are read from the dropdown's adapter; a screen without a dropdown prints
            // only its result.
            for (int i = 0; dropdown != null && dropdown.getAdapter() != null && i < dropdown.getAdapter().getCount(); i++) {
                choices.add(String.valueOf(dropdown.getAdapter().getItem(i)));
            }
            if (dropdown != null) {
                System.out.println("configure " + ((TextView) screen.findViewById(R.id.dropdownLabel)).getText() + " " + choices
                        + " selected " + dropdown.getSelectedItem() + " button " + ((TextView) screen.findViewById(R.id.saveButton)).getText());
            }
            String[] words = rest.split("\\s+", 2);
            if (words.length > 1) {
                // configure ID CHOICE selects CHOICE by its text among the printed choices, then
                // taps save.
                dropdown.setSelection(choices.indexOf(words[1]));
                screen.findViewById(R.id.saveButton).performClick();
            }
            // Prints the screen's result code and every saved widgetsConfig preference.
            System.out.println("configure result " + shadowOf(screen).getResultCode() + " " + app.getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE).getAll());
        } else if (what.equals("remove")) {
            // The widget is dropped from the shadow's private widgetInfos map by reflection, as
            // the launcher deleting it does, before its provider receives
            // ACTION_APPWIDGET_DELETED.
            AppWidgetProvider provider = shadowOf(widgets).getAppWidgetProviderFor(id);
            ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(widgets), "widgetInfos")).remove(id);
            provider.onReceive(app, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DELETED)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            // The printed preferences show what remains after the provider has handled the
            // deletion.
            System.out.println("removed " + id + " " + app.getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE).getAll());
        }
        report();
    }

    /** `result ok|canceled|CODE [DATA-URI] [key=value ...]`: the activity last started for result answers. */
    void result(String spec) {
        String[] words = spec.split("\\s+", 2);
        // ok and canceled map to RESULT_OK and RESULT_CANCELED, and any other first word is parsed
        // as a number, so result 2 u:x gives code 2 with data u:x.
        int code = words[0].equals("ok") ? Activity.RESULT_OK : words[0].equals("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(words[0]);
        // Answers waiting, so an activity must have been started for result first; the data intent
        // is built by intent() with no action.
        shadowOf(activity).receiveResult(waiting.intent, code, intent("- " + (words.length > 1 ? words[1] : "")));
        report();
    }

    /** Waits (up to 10 s) until the Application's download of the config has come. */
    public static void awaitConfig() throws InterruptedException {
        // At most 200 checks 50 ms apart, about 10 s; if the config still has no url by then, it
        // returns without any error.
        for (int i = 0; i < 200 && !RemoteConfig.config.has("url"); i++) {
            Thread.sleep(50);
        }
    }

    /** What is printed from now on also goes to out; returns the console, for the test to put back. */
    public static java.io.PrintStream copyOutputTo(java.io.ByteArrayOutputStream out) {
        java.io.PrintStream console = System.out;
        // Each byte goes both to out and to the console; autoflush flushes on println, so console
        // lines keep their order.
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        return console;
    }

    /**
     * Uncaught exceptions on background threads are printed: without a default handler, Crashlytics' handler ends
     * the JVM (Firebase Sessions' client gets no service binder under Robolectric and fails on its own thread).
     */
    @BeforeClass
    public static void uncaughtExceptionsPrinted() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("uncaught in " + thread.getName() + ": " + e));
    }

    // Notifications already printed and tapped by the notification command.
    final java.util.Set<Notification> notifications = new java.util.HashSet<>();
    // The Android XML namespace, used to read android: attributes from the provider XML.
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The appwidget-provider xml that the manifest names for the receiver, at its root tag. */
    static XmlResourceParser providerXml(Class<?> type) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The receiver's meta-data names the appwidget-provider XML; getReceiverInfo needs
        // GET_META_DATA for loadXmlMetaData to find it.
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(new ComponentName(app, type), PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Advances past the document start to the root element, whose attributes the callers read.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        return xml;
    }

    // Collects the widget ids of every provider class in availableProviders.
    static List<Integer> widgetIds(android.appwidget.AppWidgetManager widgets) {
        List<Integer> ids = new ArrayList<>();
        for (Class<?> type : WidgetProvider.availableProviders.values()) {
            for (int w : widgets.getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), type))) {
                ids.add(w);
            }
        }
        // Sorted so the widgets command prints in a stable order across provider classes.
        java.util.Collections.sort(ids);
        return ids;
    }

    /**
     * The launcher's side of AppWidgetManager: a partial update is applied to the widget's views, pinning is
     * supported and each pin request is printed.
     */
    @Implements(android.appwidget.AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // The existing view is updated in place with reapply, so views that the partial update
            // leaves out keep their state; the update line prints even when no view exists.
            View view = getViewFor(appWidgetId);
            System.out.println("widget " + appWidgetId + " update");
            if (view != null) {
                views.reapply(RuntimeEnvironment.getApplication(), view);
            }
        }

        @Implementation
        protected boolean isRequestPinAppWidgetSupported() {
            // true lets code that checks for support before pinning go on to request the pin.
            return true;
        }

        @Implementation
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent callback) {
            // Only prints the request and reports success; no widget is created.
            System.out.println("pin " + provider.getClassName());
            return true;
        }
    }

    /** The Play Store's in-app review service (not here): the Play review library's FakeReviewManager answers. */
    @Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
    public static class PlayStoreReview {
        /**
         * The activity the last review flow was launched over, for tests to check.
         */
        public static Activity launchedFor;

        @Implementation
        protected static ReviewManager create(Context context) {
            // FakeReviewManager answers the review-info request itself; this subclass only records
            // and prints the launch before passing it on.
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    System.out.println("review flow launched");
                    launchedFor = activity;
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    /** Firebase Analytics as the app calls it: each call is printed, then made. */
    @Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
    public static class PrintingAnalytics {
        /**
         * Every printed call, in order, for tests to read.
         */
        public static final List<String> calls = new ArrayList<>();
        @RealObject FirebaseAnalytics real;

        @Implementation
        protected void setConsent(Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent) {
            // Copied into a TreeMap so the consent map prints in the same key order on every run.
            print("consent " + new TreeMap<>(consent));
            // reflector with @Direct calls FirebaseAnalytics' own method past this shadow, so the
            // call is made without being printed a second time.
            reflector(Direct.class, real).setConsent(consent);
        }

        @Implementation
        protected void setAnalyticsCollectionEnabled(boolean enabled) {
            print("collectionEnabled " + enabled);
            reflector(Direct.class, real).setAnalyticsCollectionEnabled(enabled);
        }

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Params print as JSON through bundleToJson; a null bundle prints null.
            print("logEvent " + name + " " + (params == null ? null : AndroidUtils.bundleToJson(params)));
            reflector(Direct.class, real).logEvent(name, params);
        }

        static void print(String call) {
            calls.add(call);
            System.out.println("analytics " + call);
        }

        @ForType(FirebaseAnalytics.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void setConsent(Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent);

            @org.robolectric.util.reflector.Direct
            void setAnalyticsCollectionEnabled(boolean enabled);

            @org.robolectric.util.reflector.Direct
            void logEvent(String name, Bundle params);
        }
    }

    /** AppsFlyer as the app calls it (AppsFlyerLib.getInstance() is this class of the library): each call is printed, then made. */
    @Implements(value = AFb1vSDK.class, isInAndroidSdk = false)
    public static class PrintingAppsFlyer {
        public static final List<String> calls = new ArrayList<>();
        @RealObject AFb1vSDK real;

        @Implementation
        protected void logEvent(Context context, String name, Map<String, Object> values) {
            // A null values map prints null; otherwise the map prints as a JSON object.
            print("logEvent " + name + " " + (values == null ? null : new JSONObject(values)));
            // The Direct call reaches the library's real method past this shadow, as in
            // PrintingAnalytics.
            reflector(Direct.class, real).logEvent(context, name, values);
        }

        @Implementation
        protected void setCustomerUserId(String id) {
            print("customerUserId " + id);
            reflector(Direct.class, real).setCustomerUserId(id);
        }

        @Implementation
        protected void updateServerUninstallToken(Context context, String token) {
            print("uninstallToken " + token);
            reflector(Direct.class, real).updateServerUninstallToken(context, token);
        }

        static void print(String call) {
            calls.add(call);
            System.out.println("appsflyer " + call);
        }

        @ForType(AFb1vSDK.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void logEvent(Context context, String name, Map<String, Object> values);

            @org.robolectric.util.reflector.Direct
            void setCustomerUserId(String id);

            @org.robolectric.util.reflector.Direct
            void updateServerUninstallToken(Context context, String token);
        }
    }

    /**
     * The app's Application, with what Robolectric doesn't do: the services the libraries bind (declared in the
     * manifest) are bound as Android binds them (Robolectric answers a bindService without creating the service).
     */
    public static class RunApplication extends Application {
        @Override
        public void onCreate() {
            // each with the intent its library binds with (Sessions: the process id as action, the app's package)
            bind(SessionLifecycleService.class, new Intent(String.valueOf(android.os.Process.myPid())).setPackage(getPackageName()));
            bind(AppMeasurementService.class, new Intent("com.google.android.gms.measurement.START"));
            // the Facebook SDK's manifest declares its login activity (the SDK stands in: stubs/com/facebook)
            shadowOf(getPackageManager()).addActivityIfNotPresent(new ComponentName(this, "com.facebook.FacebookActivity"));
            // The bindings are registered before super.onCreate runs the app's own Application
            // start, so binds that libraries make during it already get a binder.
            super.onCreate();
        }

        /** A bind with this intent (as the library binds) gets the service's binder. */
        void bind(Class<? extends android.app.Service> type, Intent intent) {
            // setClass fills in the component that the binding is keyed on, together with the
            // intent.
            intent.setClass(this, type);
            // The service is built and created for real, and the binder its onBind returns is what
            // later binds with an equal intent receive.
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
    }

    // Contacts added by the script's contact command; static because the provider registered in
    // system() reads them.
    static final List<String[]> contacts = new ArrayList<>();
    // Every media player the app creates, in creation order, for show sound.
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The system's part: a media player that plays what the URL serves, the contacts (`contact NAME|PHONE,...|EMAIL`). */
    static void system() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A source whose URL serves any bytes gets a 1000 ms duration and an empty one 0 ms; a
        // failed fetch returns null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try (InputStream in = new URL(url(source)).openStream()) {
                return new ShadowMediaPlayer.MediaInfo(in.readAllBytes().length > 0 ? 1000 : 0, 0);
            } catch (Exception e) {
                return null;
            }
        });
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The email URI is queried per contact; any other URI lists the phone numbers.
                boolean emails = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                // Without a projection, the columns contact_id, data1 and data3 are used.
                MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"contact_id", "data1", "data3"});
                for (int id = 1; id <= contacts.size(); id++) {
                    String[] c = contacts.get(id - 1);
                    // Field 2 holds the emails and field 1 the phones, each split on commas; a
                    // contact without emails gives one empty value, which is skipped.
                    for (String value : (emails ? c.length > 2 ? c[2] : "" : c[1]).split(",")) {
                        // For emails, the first selection argument must equal the contact's id, so
                        // NAME|600 111|a@b queried with 1 gives the single row a@b.
                        if (value.isEmpty() || emails && !args[0].equals("" + id)) {
                            continue;
                        }
                        // Every column is filled for each value. Phones get type mobile and data4
                        // with spaces removed (600 111 gives 600111), emails get type home, and
                        // _id counts rows from 1.
                        Map<String, Object> row = Map.of("_id", cursor.getCount() + 1, "contact_id", id, "display_name", c[0],
                                "data1", value, "data3", emails ? "home" : "mobile", "data4", value.replace(" ", ""),
                                "mimetype", emails ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        MatrixCursor.RowBuilder builder = cursor.newRow();
                        // Only the cursor's own columns are added; a column missing from the row
                        // map gets null.
                        for (String column : cursor.getColumnNames()) {
                            builder.add(row.get(column));
                        }
                    }
                }
                return cursor;
            }
            // Only query returns data; the other operations change nothing.
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    static String url(DataSource source) throws Exception {
        // DataSource keeps its URL in the private field dataSource, which is read by reflection.
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return (String) field.get(source);
    }

    /** `app PACKAGE`: an installed app that takes ACTION_SEND shares. */
    static void installApp(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        // The app's share activity is PACKAGE.Share and takes ACTION_SEND in the default category
        // for any MIME type, so share intents resolve to it.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(share, filter);
    }

    /** `grant` / `deny`: the user's answer to the app's last permission request. */
    public void answerPermission(boolean granted) {
        // Answers only the last request; an earlier unanswered request stays unanswered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all 0, which is PERMISSION_GRANTED, so grant leaves the results as
        // they are and also grants the permissions to the application, so later checks pass.
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer goes straight to onRequestPermissionsResult with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        report();
    }

    /** `show vibrator|clipboard|prefs|sound|url|shortcuts`: what the system holds; url: the content URL ad requests carry. */
    void show(String what) {
        Context app = RuntimeEnvironment.getApplication();
        Object shown;
        if (what.equals("vibrator")) {
            ShadowVibrator v = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
            // A pattern vibration prints its pattern; otherwise the single duration prints in
            // milliseconds.
            shown = v.getPattern() != null ? Arrays.toString(v.getPattern()) : v.getMilliseconds() + " ms";
        } else if (what.equals("clipboard")) {
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            shown = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        } else if (what.equals("prefs")) {
            // The app's default preferences file, named after the package, sorted by key.
            shown = new TreeMap<>(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getAll());
        } else if (what.equals("sound")) {
            List<String> states = new ArrayList<>();
            for (ShadowMediaPlayer player : players) {
                states.add(player.getState().toString());
            }
            shown = states;
        } else if (what.equals("url")) {
            shown = activity.getCurrentUrl();
        } else {
            // Any other word shows the dynamic shortcuts: id, short label, intent URI, and icon
            // when one is set.
            List<String> shortcuts = new ArrayList<>();
            for (ShortcutInfo s : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                shortcuts.add(s.getId() + " " + s.getShortLabel() + " " + s.getIntent().toUri(0) + (s.getIcon() != null ? " icon" : ""));
            }
            shown = shortcuts;
        }
        System.out.println(what + " " + shown);
    }

    /** The last event sent to the page, as [name, params] (params parsed: JSONObject, JSONArray or null). */
    public Object[] lastEvent() throws Exception {
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The arguments between the first ( and the last ) are parsed as a JSON array. getString
        // gives the second argument's text whether it was a string or an object, and JSONTokener
        // turns that text into a JSONObject, a JSONArray or another value.
        JSONArray args = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
        return new Object[]{args.getString(0), args.isNull(1) ? null : new org.json.JSONTokener(args.getString(1)).nextValue()};
    }

    /** The host's part: back, stop, resume, destroy, click retry, choose [multiple], picked OK|CANCELED [URI ...] (the file chooser's answer), video, screenshot, insets L T R B. */
    boolean host(String word, String rest) throws Exception {
        // An empty rest gives no args rather than one empty string.
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (word) {
            // back goes through the OnBackPressedDispatcher, as the system back action does.
            case "back": activity.getOnBackPressedDispatcher().onBackPressed(); break;
            case "stop": controller.pause().stop(); break;
            case "resume": controller.restart().resume(); break;
            // Prints whether the activity's destroy called destroy on the WebView.
            case "destroy": controller.destroy(); System.out.println("webView destroyed " + shadowOf(activity.webView).wasDestroyCalled()); break;
            // click VIEW_ID looks the id up by name in the app's resources, as in click retry.
            case "click": activity.findViewById(activity.getResources().getIdentifier(rest, "id", activity.getPackageName())).performClick(); break;
            // Calls the registered screen-capture callback directly, as a screenshot does.
            case "screenshot": activity.screenCaptureCallback.onScreenCaptured(); break;
            case "choose":
                // The file chooser gets a callback that prints the chosen URIs and parameters that
                // accept images, one file or, with multiple, several.
                activity.webChromeClient.onShowFileChooser(activity.webView, uris -> System.out.println("files " + Arrays.toString(uris)),
                        new WebChromeClient.FileChooserParams() {
                            public int getMode() { return rest.equals("multiple") ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
                            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                            public boolean isCaptureEnabled() { return false; }
                            public CharSequence getTitle() { return null; }
                            public String getFilenameHint() { return null; }
                            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                        });
                break;
            case "picked": {
                Intent data = new Intent();
                // One URI becomes the result's data; two or more go into its ClipData, as a
                // multi-file chooser answers; OK without a URI returns empty data.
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
                // A plain View plays the video; its hide callback prints video hidden.
                activity.webChromeClient.onShowCustomView(new View(activity), () -> System.out.println("video hidden"));
                break;
            case "insets":
                // insets L T R B dispatches system-bar insets for left, top, right and bottom to
                // the WebView, as in insets 0 24 0 48.
                ViewCompat.dispatchApplyWindowInsets(activity.webView, new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(),
                        Insets.of(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]))).build());
                break;
            // false lets run print the line as an unknown script line.
            default: return false;
        }
        report();
        return true;
    }

    String shown(int id) {
        View view = activity.findViewById(id);
        // none when the layout lacks the view; otherwise the view's own visibility, regardless of
        // whether a parent hides it.
        return view == null ? "none" : view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /** `adclick`: the user taps the full-screen ad laid over the activity content (the ad stand-in closes on a tap). */
    void adClick() {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the one added last, the ad laid over everything
        // else.
        content.getChildAt(content.getChildCount() - 1).performClick();
        report();
    }

    /** `lifecycle STEP ...`: the activity goes through pause, stop, restart, start, resume or destroy. */
    void lifecycle(String steps) throws Exception {
        for (String step : steps.split("\\s+")) {
            // Each step names an ActivityController method, called by reflection, so lifecycle
            // pause stop calls pause() then stop(); an unknown step throws NoSuchMethodException.
            ActivityController.class.getMethod(step).invoke(controller);
            System.out.println("lifecycle " + step);
            report();
        }
    }

    /**
     * `browser [close]`: AppAuth's activity (started for result) opens the browser on the authorization URL; the
     * browser loads it and follows the provider's redirect back to the app (or the user closes it).
     */
    void browser(String how) throws Exception {
        // Needs an earlier for-result start: waiting holds AppAuth's intent, which the
        // AuthorizationManagementActivity is started with.
        Intent request = waiting.intent;
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        // The activity it starts is the browser; that intent's data is the authorization URL.
        Uri page = shadowOf(auth.get()).getNextStartedActivity().getData();
        System.out.println("browser " + page);
        if (!how.equals("close")) {
            try {
                // Redirects are not followed, so the provider's Location header can be read, as a
                // browser hands the app's redirect URI back.
                HttpURLConnection get = (HttpURLConnection) new URL(page.toString()).openConnection();
                get.setInstanceFollowRedirects(false);
                String location = get.getHeaderField("Location");
                System.out.println("browser " + get.getResponseCode() + (location == null ? "" : " redirect " + location));
                if (location != null) {
                    // A redirect goes to the management activity as the response-handling intent,
                    // as the app's redirect receiver would pass it on.
                    auth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(auth.get(), Uri.parse(location)));
                }
            } catch (java.io.IOException e) {
                System.out.println("browser error " + e);
            }
        }
        // pause and resume let the activity see the response, or no response after close, and set
        // its result, which MainActivity then receives for the original request.
        auth.pause().resume();
        shadowOf(activity).receiveResult(request, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        // 500 ms for the app's handling of the result to run.
        waitFor(500);
    }

    /** The device's browser (AppAuth opens authorization requests in one). */
    static void installBrowser() {
        // One installed package with a single signature and an activity that resolves browsable
        // http and https VIEW intents.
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
        // The resolve info is registered for a browsable VIEW intent with an http URI and an empty
        // host.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, info);
    }

    /** Starts the local OAuth provider (stubs/standin/OAuthServer), trusted by this device. */
    public static String startOAuth(int port) throws Exception {
        oauth = new standin.OAuthServer(port);
        // The JVM's default HTTPS socket factory becomes the provider's client context, so
        // HttpsURLConnection calls reach it over TLS.
        HttpsURLConnection.setDefaultSSLSocketFactory(oauth.clientContext.getSocketFactory());
        return oauth.base();
    }
}
