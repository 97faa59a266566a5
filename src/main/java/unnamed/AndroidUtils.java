/*
 * Static helpers for an Android app. They cover device facts (total memory, version name,
 * emulator, root and debugger signals), conversions between Bundle, Map and JSON, dp and pixel
 * conversion, resource lookup, blocking HTTP download and redirect resolution, and JSON string
 * quoting. Conversion and network failures go through reportError, which logs them and forwards
 * them to Crashlytics, so most methods return a partial, empty or null result instead of throwing.
 * bundleToJson and jsonArrayFromPrimitiveArray recurse through wrapForJson. jsonToBundle recurses
 * on nested objects and uses allInstancesOf to choose a typed array. The two public static fields
 * are not read by any method here.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import com.app.webview.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it is used without creating instances.
 */
public abstract class AndroidUtils {
    public static String pushProvider;
    public static Application application;
    /**
     * Fills an ActivityManager.MemoryInfo and returns its totalMem, the device RAM in bytes;
     * synchronized on the class, so concurrent callers run one at a time.
     */
    public static synchronized long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem;
    }

    /**
     * Asks the PackageManager about the running package itself; any exception from the lookup is
     * printed and turned into an empty string.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Bit flags: 1 = emulator, 2 = rooted, 4 = debugger attached
    public static int getDeviceRiskFlags() {
        // Each signal sets its own bit, so callers can test them independently; for example, a
        // rooted real device with a debugger attached yields 2 | 4 = 6.
        int flags = 0;

        if (isEmulator()) {
            flags |= 1;
        }

        if (isRooted()) {
            flags |= 2;
        }

        // waitingForDebugger also covers the window where the app was started to wait for a
        // debugger that has not attached yet.
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            flags |= 4;
        }

        return flags;
    }

    /**
     * A substring match on build properties, so any product name containing "sdk" counts, as do
     * the goldfish and ranchu emulator hardware names.
     */
    public static boolean isEmulator() {
        return Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isRooted() {
        // Computed once so the test-keys and su checks below can ignore emulator images, which can
        // carry both without being rooted devices.
        boolean emulator = isEmulator();
        String buildTags = Build.TAGS;

        // Check for test-keys builds on real hardware
        if (!emulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // Check for the Superuser APK
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }

        // Check if the 'su' binary exists and we are not an emulator
        File f = new File("/system/xbin/su");
        return !emulator && f.exists();
    }


    /**
     * Nested Bundles recurse and everything else goes through wrapForJson. A JSONException on one
     * key is reported and that key is skipped while the loop continues. A null bundle fails at
     * keySet and is caught by the outer handler, giving an empty object. If wrapForJson returns
     * null, org.json's put removes the key instead of storing a null.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();

        try {
            for (String key : bundle.keySet()) {
                try {
                    Object value = bundle.get(key);
                    if (value instanceof Bundle) {
                        json.put(key, bundleToJson((Bundle) value));
                    } else {
                        json.put(key, wrapForJson(value));
                    }
                } catch (JSONException innerEx) {
                    // Report error specific to the problematic key
                    FirebaseCrashlytics.getInstance().setCustomKey("JSON key", key);
                    reportError(innerEx);
                }
            }
        } catch (Exception ex) {
            // Handle outer exceptions
            System.err.println("Unable to transform bundle2json " + ex);
            reportError(ex);
        }

        return json;
    }

    /**
     * Expects String keys. Values are passed to put unchanged, without the wrapForJson step that
     * bundleToJson uses, and a value put rejects is reported and left out.
     */
    public static JSONObject mapToJson(Map map) {
        JSONObject json = new JSONObject();

        for (String k : (Set<String>) map.keySet()) {
            try {
                json.put(k, map.get(k));
            } catch (Exception ex) {
                System.err.println("Unable to transform map2json " + ex);
                reportError(ex);
            }
        }

        return json;
    }

    /**
     * Keys whose value is null or JSONObject.NULL are skipped, so they are absent from the Bundle
     * rather than stored as null. A value of any type not tested here is only logged and dropped.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int i = 0;
                // An empty array has no first element to choose a type from, so it becomes an
                // empty String array.
                if (array.length() == 0) {
                    bundle.putStringArray(key, new String[0]);
                    continue;
                }
                // The first element decides the array type, all elements must match it
                Object first = array.opt(0);
                // Example: [1, 2.5] starts with an Integer but fails the Integer and Long checks,
                // and the double branch needs a Double or Float first, so it ends as the strings
                // "1" and "2.5". By contrast, [2.5, 1] becomes doubles 2.5 and 1.0.
                if (first instanceof Boolean && allInstancesOf(array, Boolean.class)) {
                    boolean[] values = new boolean[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optBoolean(i);
                    }
                    bundle.putBooleanArray(key, values);
                } else if (first instanceof Integer && allInstancesOf(array, Integer.class)) {
                    // Integers are stored as an ArrayList<Integer>, so readers must use
                    // getIntegerArrayList for this key.
                    ArrayList<Integer> values = new ArrayList<>(array.length());
                    for (; i < array.length(); i++) {
                        values.add(Integer.valueOf(array.optInt(i)));
                    }
                    bundle.putIntegerArrayList(key, values);
                } else if (first instanceof Long && allInstancesOf(array, Long.class)) {
                    long[] values = new long[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optLong(i);
                    }
                    bundle.putLongArray(key, values);
                } else if ((first instanceof Double || first instanceof Float) && allInstancesOf(array, Number.class)) {
                    double[] values = new double[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optDouble(i);
                    }
                    bundle.putDoubleArray(key, values);
                } else {
                    // Fallback for mixed, string or nested arrays; optString turns each element
                    // into its text form.
                    String[] values = new String[array.length()];
                    for (; i < array.length(); i++) {
                        values[i] = array.optString(i);
                    }
                    bundle.putStringArray(key, values);
                }
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else {
                System.err.println("Unable to transform json to bundle " + key);
            }
        }
        return bundle;
    }

    /**
     * Returns true for an empty array. A JSONObject.NULL element fails any of the Boolean,
     * Integer, Long or Number checks, which sends such arrays to the string branch.
     */
    public static boolean allInstancesOf(JSONArray array, Class type) {
        for (int i = 0; i < array.length(); i++) {
            if (!type.isInstance(array.opt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the context's display density and rounds half up; for example, 10 dp at density 2.75 is
     * 27.5, which becomes 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round( dp * density);
    }

    /**
     * Density comes from Resources.getSystem(), not from the passed context, and the product is
     * returned unrounded.
     */
    public static double dpToPxExact(Context context, double dp) {
        context.getResources();
        double density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Looks up a resource by name and type in the package that owns the app icon, so resources are
     * found even when that package differs from the context's package name. It falls back to the
     * context's package when there is no icon, the icon is a framework one, or its package cannot
     * be resolved. getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        Resources res = context.getResources();
        String pPackageName = context.getPackageName();

        int defaultIconRes = context.getApplicationContext().getApplicationInfo().icon;
        if (defaultIconRes > 0) {
            try {
                String iconPackName = context.getResources().getResourcePackageName(defaultIconRes);
                // a generic "android" icon means the resources live in the app's own package
                if (!"android".equals(iconPackName)) {
                    pPackageName = iconPackName;
                }
            } catch (Resources.NotFoundException e) {

            }
        }
        return res.getIdentifier(pVariableName, pResourcename, pPackageName);
    }

    /**
     * Inverse of dpToPx with the same rounding; 28 px at density 2.75 is about 10.18, which
     * becomes 10 dp.
     */
    public static int pxToDp(Activity ctx, int pixel) {
        float pxValue = pixel;
        float writeLikeInXmlValue = pxValue / ctx.getResources().getDisplayMetrics().density;
        return Math.round(writeLikeInXmlValue);
    }

    /**
     * Runs a synchronous OkHttp GET with a fixed User-Agent header on a new client, so it blocks
     * the calling thread and must not run on the main thread. It returns the body text for any
     * status code, including error responses. An IOException is logged, reported and turned into
     * null, while other exceptions, such as an invalid URL, propagate.
     */
    public static String download(String urlString) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlString);
            requestBuilder.header("User-Agent", "SampleApp/Android 3.9");
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            String responseText;
            try {
                if (Application.debug) Log.d("", "Network response: " + response.code());
                responseText = response.body().string();
            } catch (Throwable ex) {
                try {
                    response.close();
                } catch (Throwable closeEx) {
                    ex.addSuppressed(closeEx);
                }
                throw ex;
            }
            response.close();
            return responseText;
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().log("Unable to download \'" + urlString + "\': " + ex);
            reportError(ex);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The "\\A" delimiter makes the whole stream a single token, and an empty stream yields "".
     * Closing the Scanner also closes the stream, and bytes are decoded with the platform default
     * charset.
     */
    public static String readStreamToString(FileInputStream stream) {
        try (Scanner scanner = new Scanner(stream).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Maps a value to something org.json accepts. Null becomes JSONObject.NULL, JSON types pass
     * through, and collections and maps use the org.json constructors. Arrays are converted
     * element by element, boxed primitives and strings are kept, other java.* objects become their
     * toString text, and anything else yields null. An exception is printed and also yields null.
     */
    public static Object wrapForJson(Object obj) {
        Object result = null;
        if (obj == null) {
            return JSONObject.NULL;
        }
        if ((obj instanceof JSONArray) || (obj instanceof JSONObject) || obj.equals(JSONObject.NULL)) {
            return obj;
        }
        try {
            if (obj instanceof Collection) {
                Collection<?> coll = (Collection<?>) obj;
                result = new JSONArray(coll);
            } else if (obj.getClass().isArray()) {
                result = jsonArrayFromPrimitiveArray(obj);
            } else if (obj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) obj;
                result = new JSONObject(map);
            } else if ((obj instanceof Boolean) ||
                    (obj instanceof Byte) ||
                    (obj instanceof Character) ||
                    (obj instanceof Double) ||
                    (obj instanceof Float) ||
                    (obj instanceof Integer) ||
                    (obj instanceof Long) ||
                    (obj instanceof Short)) {
                result = obj;
            } else if (obj instanceof String) {
                result = obj;
            } else {
                // Example: a java.util.Date becomes its toString text, while an object of an app
                // class falls through with result still null.
                String objectPackage = obj.getClass().getPackage().getName();
                if (objectPackage.startsWith("java.")) {
                    result = obj.toString();
                }
            }
        } catch (Exception e) {
            System.err.println("Unable to wrap to json " + e);
        }
        return result;
    }
    /**
     * Also accepts object arrays, since it only requires an array class. Array.get boxes primitive
     * elements, and nested arrays recurse through wrapForJson.
     */
    public static JSONArray jsonArrayFromPrimitiveArray(Object primitive) throws JSONException {
        JSONArray result = new JSONArray();
        if (primitive.getClass().isArray() == false) {
            throw new JSONException("Not a primitive array: " + primitive.getClass());
        }
        final int length = Array.getLength(primitive);
        for (int i = 0; i < length; ++i) {
            result.put(wrapForJson(Array.get(primitive, i)));
        }
        return result;
    }

    /**
     * Uses toString on each element, so nested objects and arrays become their JSON text.
     */
    public static String[] jsonArrayToStringArray(JSONArray jsonArray) throws JSONException  {
        int count = jsonArray.length();
        String[] result = new String[count];
        for (int i = 0; i < count; ++i) {
            result[i] = jsonArray.get(i).toString();
        }
        return result;
    }

    /**
     * If one side is null or empty, the other is returned as is, not as a copy. Otherwise the
     * target is copied and source keys override it, leaving both inputs unchanged: {a:1,b:2}
     * merged with {b:3,c:4} gives {a:1,b:3,c:4}. Nested objects are not merged; the source value
     * replaces the whole target value under that key.
     */
    public static JSONObject mergeJson(JSONObject target, JSONObject source) throws JSONException {
        if (target == null || target.length() == 0 || target.names() == null) return source;
        if (source == null || source.length() == 0 || source.names() == null) return target;

        JSONObject clone = new JSONObject(target, jsonArrayToStringArray(target.names()));

        for (String key : jsonArrayToStringArray(source.names()))
        {
            if ( clone.has(key) ) {
                clone.remove(key);
            }
            clone.put(key, source.get(key));
        }

        return clone;
    }

    /**
     * Logs only the throwable's toString, then records it in Crashlytics. Any failure of the
     * Crashlytics call is printed and swallowed, so reporting does not throw into the caller's own
     * error handling.
     */
    public static void reportError(Throwable throwable) {
        Log.e("ERROR", throwable.toString());
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String quoteJsonString(String value) {
        // Null and empty input both produce a pair of quote characters.
        if (value == null || value.length() == 0) {
            return "\"\"";
        }
        int length = value.length();
        StringBuilder buf = new StringBuilder(length + 4);
        buf.append('"');
        for (int i = 0; i < length; i += 1) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    buf.append('\\');
                    buf.append(c);
                    break;
                // The forward slash is escaped as well, even though JSON allows it bare.
                case '/':
                    buf.append('\\');
                    buf.append(c);
                    break;
                case '\b':
                    buf.append("\\b");
                    break;
                case '\t':
                    buf.append("\\t");
                    break;
                case '\n':
                    buf.append("\\n");
                    break;
                case '\f':
                    buf.append("\\f");
                    break;
                case '\r':
                    buf.append("\\r");
                    break;
                default:
                    if (c < ' ') {
                        String t = "000" + Integer.toHexString(c);
                        buf.append("\\u".concat(t.substring(t.length() - 4)));
                    } else {
                        buf.append(c);
                    }
            }
        }
        buf.append('"');
        return buf.toString();
    }

    /**
     * Follows at most 10 hops by hand, and only for 301 and 302. Each Location is resolved against
     * the current URL, so relative redirects work. Any other status ends the loop. Because every
     * exception is swallowed, a failure mid-chain returns the last URL reached. Error statuses of
     * 400 and up throw from getInputStream, which also ends the loop at that URL.
     */
    public static String resolveRedirects(String urlString) {
        try {
            for (int redirects = 0; redirects < 10; redirects++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                connection.getInputStream().close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    urlString = new URL(connection.getURL(), connection.getHeaderField("Location")).toExternalForm();
                } else { break; }
            }
        } catch (Exception ignored) { }
        return urlString;
    }

}
