/*
 * Static helpers for an Android WebView app: delayed work on a new thread, error reporting to
 * Logcat and Firebase Crashlytics, Play Store launching, system bar sizes and density conversions,
 * and fetching text, bytes or bitmaps from http(s) or base64 data: URLs. A second group converts
 * between JSONObject, Bundle and Map. In that group the private _wrap turns arbitrary values into
 * JSON-compatible ones, and recordException is the shared error sink. The class keeps no state, so
 * calls are independent. The network methods do blocking I/O on the calling thread.
 */
package com.app.webview.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
  /**
   * Each call starts a new thread, so the runnable never runs on the caller's thread, and UI work
   * inside it must be posted back to the main thread.
   */
  public static void setTimeout(final Runnable runnable, final int delay){
    new Thread(() -> runAfterDelay(delay, runnable)).start();
  }

  /**
   * Sleeps the current thread for delay milliseconds, then runs the task. Any exception from the
   * sleep or the task is printed and swallowed. An interrupt or a negative delay makes sleep
   * throw, so the runnable is skipped.
   */
  public static void runAfterDelay(final int delay, final Runnable runnable) {
    try{
        Thread.sleep(delay);
        runnable.run();
    }
    catch(Exception e){
        System.err.println(e.toString());
    }
  }

  public static void recordException(Throwable t) {
    // for debugging through adb logcat
    Log.e("ERROR", t.toString());
    
    // Anything thrown by the Crashlytics call is caught here, so a failure to report cannot escape
    // into the caller's own error handling.
    try {
      FirebaseCrashlytics.getInstance().recordException(t);
      return;

    } catch (Throwable t2) {
      // don't cause crash inside of crash handler!
      t2.printStackTrace();
      return;
    }
  }

  /**
   * Tries the market: scheme first. If startActivity throws, for example when no store app handles
   * it, the same package is opened as a Play Store web URL.
   */
  public static void openAppStore(Context context,  String appPackageName){
    try {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    } catch (Throwable e) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }
  }

  /**
   * getIdentifier returns 0 for an unknown name, so a missing dimen yields 0 instead of an
   * exception.
   */
  private static int _getResourceSize(Activity activity, String key) {
    int size=0;
    int resourceId = activity.getResources().getIdentifier(key, "dimen", "android");
    if (resourceId > 0) {
        size = activity.getResources().getDimensionPixelSize(resourceId);
    }
    return size;
  }

  public static int getStatusBarHeight(Activity activity) {
    return _getResourceSize(activity,"status_bar_height");
  }

  public static int getNavigationBarHeight(Activity activity) {
    return _getResourceSize(activity, "navigation_bar_height");
  }

  /**
   * Divides by the context's display density and rounds, for example 100 px at density 2.625 gives
   * 38.095, which becomes 38.
   */
  public static int pixel2web(Activity activity, int pixel){
    return Math.round(pixel / activity.getResources().getDisplayMetrics().density);
  }

  /**
   * getSystem() is static, so the density comes from the system resources, not the context's
   * configuration. For example, 300 px at density 3.0 gives 100.0.
   */
  public static double pxToDp(final Context context, final double px) {
    return px / context.getResources().getSystem().getDisplayMetrics().density;
  }

  public static double pxToDp(final Context context, final int px) {
    return px / context.getResources().getSystem().getDisplayMetrics().density;
  }
  /**
   * Multiplies by the density instead of dividing, so 100 at density 3.0 gives 300.0.
   */
  public static double webPixelToDp(final Context context, final double px) {
    return px * context.getResources().getSystem().getDisplayMetrics().density;
  }

  /**
   * If either side is null or empty, the other object is returned as is, so the caller may receive
   * the very instance it passed. Otherwise keys are merged and intermediate wins on clashes. For
   * example, extra {a:1,b:2} with intermediate {b:3} gives {a:1,b:3}.
   */
  public static JSONObject combineJSON(JSONObject extra, JSONObject intermediate) throws JSONException {
    if (extra == null || extra.length() == 0 || extra.names() == null) {
      return intermediate;

    } else if (intermediate == null || intermediate.length() == 0 || intermediate.names() == null) {
      return extra;

    } else {
      // Building a fresh object from extra's names keeps extra itself unchanged by the overlay
      // below.
      JSONObject result = new JSONObject(extra, jsonArrayToStringArray(extra.names()));
      for (String name : jsonArrayToStringArray(intermediate.names())) {
        if (result.has(name)) {
          result.remove(name);
        }
        result.put(name, intermediate.get(name));
      }
      return result;
    }
  }

  public static byte[] downloadBytes(String src) {
    try {
      // For a data: URL only the text after the first comma is base64-decoded, whatever the header
      // says. Base64.decode throws IllegalArgumentException on bad input, and the IOException
      // handler below does not catch it.
      if (src.startsWith("data:")) {
        return Base64.decode(src.substring(src.indexOf(",") + 1), Base64.DEFAULT);

      } else {
        final URL url = new URL(src);
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        // getInputStream throws IOException for 4xx/5xx responses, which ends in the null return
        // at the bottom.
        final InputStream input = connection.getInputStream();
        if (null == input) {
          return null;
        }
        // The body is copied in 512-byte chunks into a growable buffer. The stream is closed in
        // finally even if a read fails.
        final ByteArrayOutputStream res = new ByteArrayOutputStream(2048);
        byte[] buf = new byte[512];
        int n = 0;
        try {
          while (-1 != (n = input.read(buf))) {
            res.write(buf, 0, n);
          }
        } finally {
          input.close();
        }
        return res.toByteArray();
      }

    } catch (IOException e) {
        e.printStackTrace();
    }
    return null;
  }


  /**
   * With false the inner method logs and returns null instead of rethrowing, so this catch only
   * satisfies the checked signature.
   */
  public static String downloadString(String src) {
    try {
			return downloadString(src, false);
		} catch (IOException e) {
			return null;
		}
  }

  /**
   * Lines are appended without separators, so line breaks are lost: a body of "a\nb" comes back as
   * "ab". Text is decoded with the platform default charset.
   */
  public static String downloadString(String src, Boolean withExceptions) throws IOException {
    try {
			URL url = new URL(src);

			InputStream inputStream = url.openStream();
			BufferedReader readBuffer = new BufferedReader(new InputStreamReader(inputStream));

			StringBuilder content = new StringBuilder();
			String line;

			try {
				while ((line = readBuffer.readLine()) != null) {
					content.append(line);
				}
			} finally {
				inputStream.close();
			}
			return content.toString();

		} catch (IOException e) {
			if (withExceptions) {
				throw e;
			}

			// On failure the URL and error go into the Crashlytics log, so later crash reports
			// carry the failed download.
			FirebaseCrashlytics.getInstance().log("Unable to download \'" + src + "\': " + e);
			e.printStackTrace();
			return null;
		}
    
  }

  // Follows HTTP 301/302 redirects manually (at most 10) and returns the body of the last response.
  public static String downloadStringFollowRedirects(String src) {
    try {
      URLConnection connection = null;
      int maxRedirects = 10;

      // follow redirects until none are given or the limit is reached
      for (int iRedirect=0; iRedirect<maxRedirects; ++iRedirect) {
        URL url = new URL(src);
        connection = url.openConnection();

        // The cast assumes an http or https URL. Other schemes raise ClassCastException, which the
        // IOException handler does not catch.
        HttpURLConnection cx = (HttpURLConnection) connection;
        cx.setDoInput(true);
        // Automatic redirects are off so that 3xx responses come back here to be counted and
        // followed. Built-in handling does not cross between http and https.
        cx.setInstanceFollowRedirects(false);

        // If the redirect occured, extract Location header and
        // re-request the redirects Location resource
        int responseCode = cx.getResponseCode();
        // Only 301 and 302 with a Location count as redirects; any other response ends the loop and
        // its body is read.
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
              String r_loc = cx.getHeaderField("Location");
              if (r_loc == null) {
                break;
              }
              src = new URL(url, r_loc).toExternalForm();
              cx.disconnect();
              continue;
        }

        // not a redirect: read this response
        break;
      }

      // If the final response is 4xx/5xx, getInputStream throws IOException and the method returns
      // null.
      InputStream inputStream = connection.getInputStream();
      BufferedReader readBuffer = new BufferedReader(new InputStreamReader(inputStream));

      StringBuilder content = new StringBuilder();
      String line;

      try {
        while ((line = readBuffer.readLine()) != null) {
            content.append(line);
        }
      } finally {
        inputStream.close();
      }
      return content.toString();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Wraps the text in double quotes for use as a JavaScript string literal; null or empty input
   * yields the two characters "". Escaping the slash also keeps a "</script>" sequence out of the
   * output.
   */
  public static String escapeJavascriptString(String str) {
    if (str == null || str.length() == 0) {
      return "\"\"";
    }

    int sz;
    sz = str.length();
    // Only an initial capacity; the builder grows when escapes make the output longer.
    StringBuilder sb = new StringBuilder(2 + sz + 2);
    sb.append('"');
    for (int i = 0; i < sz; i++) {
      char ch = str.charAt(i);
      switch (ch) {
          case ('\\'):
          case ('\"'):
          case('/'):
              sb.append('\\');
              sb.append(ch);
              break;
          case('\b'):
             sb.append("\\b");
             break;
          case('\t'):
             sb.append("\\t");
             break;
          case('\n'):
             sb.append("\\n");
             break;
          case('\f'):
             sb.append("\\f");
             break;
          case('\r'):
              sb.append("\\r");
              break;
          default:
              if (ch < ' ') {
                  String ss = "000" + Integer.toHexString(ch);
                  sb.append("\\u" + ss.substring(ss.length() - 4));
              } else {
                  sb.append(ch);
              }
      }
    }
    sb.append('"');
    return sb.toString();
  }

  public static Bitmap getBitmapFromURL(String src) {
    try {
        // data: URLs are handled the same way as in downloadBytes. decodeByteArray returns null
        // when the bytes are not an image.
        if (src.startsWith("data:")) {
          byte[] dataBytes = Base64.decode(src.substring(src.indexOf(",") + 1), Base64.DEFAULT);
          return BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
    
        } else {
          URL url = new URL(src);
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.setDoInput(true);
          connection.connect();
          InputStream input = connection.getInputStream();
          // decodeStream returns null for undecodable data, so a null result can also mean the
          // content was not an image.
          Bitmap myBitmap = BitmapFactory.decodeStream(input);
          input.close();
          return myBitmap;
        }

    } catch (IOException e) {
        e.printStackTrace();
        return null;
    }
  }

  /**
   * src is the cache key, and a download happens only on a miss. path and timeout go straight to
   * SimpleCache. decodeFile returns null if the cached file is absent or unreadable as an image.
   */
  public static Bitmap getCacheBitmapFromURL(String src, File path, int timeout) {
    SimpleCache cache = new SimpleCache(path, timeout);
    if (!cache.has(src)) {
      cache.set(src, downloadBytes(src));
    }
    return BitmapFactory.decodeFile(cache.getPath(src));
  }

  // Follows HTTP 301/302 redirects (at most 10); returns the last URL reached, or the URL being
  // checked on any error.
  public static String getFinalURL(String src) {
    try {
      for (int iRedirect=0; iRedirect<10; ++iRedirect) {
        HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        // Opening and closing the body makes getInputStream throw on 4xx/5xx, which lands in the
        // empty catch and returns the URL being checked.
        connection.getInputStream().close();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_MOVED_PERM && connection.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
          return src;
        }
        // Each Location is resolved against the URL that gave it; on any exception the URL being
        // checked is returned.
        src = new URL(connection.getURL(), connection.getHeaderField("Location")).toExternalForm();
      }
    } catch (Exception e) {
    }
    return src;
  }

  /**
   * Empty body, so calls have no effect.
   */
  public static void logContentView(String type, String name, String category) {
  }

  /**
   * TimeUnit.convert truncates toward zero, so a 90-minute gap in HOURS gives 1. The result is
   * negative when endDate precedes startDate.
   */
  public static long getDateDiff(Date startDate, Date endDate, TimeUnit timeUnit) {
    long startMillis	= startDate.getTime();
    long endMillis		= endDate.getTime();
    long diffMillis		= endMillis - startMillis;
    return timeUnit.convert(diffMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Returns the package name, the same value as context.getPackageName(), not the user-visible
   * label. It returns an empty string on failure.
   */
  public static String getAppName(Context context){
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pInfo.packageName;
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return "";
  }

  public static String getAppVersion(Context context){
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return pInfo.versionName;
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return "";
  }
  
  /**
   * A null array gives null, not an empty array. optString turns non-string elements into text.
   */
  public static String[] getStringArray(JSONArray jsonArray) {
    String[] stringArray = null;
    if (jsonArray != null) {
      int length = jsonArray.length();
      stringArray = new String[length];
      for (int i = 0; i < length; ++i)
      {
          stringArray[i] = jsonArray.optString(i);
      }
    }
    return stringArray;
  }


  /**
   * Reflection lets primitive arrays such as int[] be walked, and each element goes through _wrap
   * recursively.
   */
  private static JSONArray _toJSONArray(Object array) throws JSONException {
    JSONArray result = new JSONArray();
    if (!array.getClass().isArray()) {
        throw new JSONException("Not a primitive array: " + array.getClass());
    }
    final int length = Array.getLength(array);
    for (int i = 0; i < length; ++i) {
        result.put(_wrap(Array.get(array, i)));
    }
    return result;
  }

  /**
   * Checks run in this order: null, JSON types, collections and arrays, maps, boxed primitives and
   * String, then any other java.* type as its toString(). Anything else, or any exception (for
   * example a class with no package), yields null. JSONObject.put with a null value removes the
   * key, so such entries vanish from bundle2json output.
   */
  private static Object _wrap(Object o) {
    if (o == null) {
        return JSONObject.NULL;
    }
    if (o instanceof JSONArray || o instanceof JSONObject) {
        return o;
    }
    if (o.equals(JSONObject.NULL)) {
        return o;
    }
    try {
      if (o instanceof Collection) {
          return new JSONArray((Collection) o);
      } else if (o.getClass().isArray()) {
          return _toJSONArray(o);
      }
      if (o instanceof Map) {
          return new JSONObject((Map) o);
      }
      if (o instanceof Boolean ||
          o instanceof Byte ||
          o instanceof Character ||
          o instanceof Double ||
          o instanceof Float ||
          o instanceof Integer ||
          o instanceof Long ||
          o instanceof Short ||
          o instanceof String) {
          return o;
      }
      if (o.getClass().getPackage().getName().startsWith("java.")) {
        return o.toString();
      }
    } catch (Exception e) {
      System.err.println("Unable to wrap to json " + e);
    }
    return null;
  }

  /**
   * Nested Bundles are converted recursively. A JSONException on one key, such as a NaN double
   * that JSON forbids, is reported with the key as a Crashlytics custom key and the loop
   * continues. A wider failure such as a null bundle leaves an empty or partial object.
   */
  public static JSONObject bundle2json(Bundle bundle) {
    JSONObject result = new JSONObject();
    try {
      for(String key : bundle.keySet()) {
        try {
          Object val = bundle.get(key);
          if (val instanceof Bundle) {
            result.put(key, bundle2json((Bundle) val));
          } else {
            result.put(key, _wrap(val));
          }
        } catch (JSONException e) {
          FirebaseCrashlytics.getInstance().setCustomKey("JSON key", key);
          recordException(e);
        }
      }
    } catch (Exception e) {
      System.err.println("Unable to transform bundle2json " + e);  
      recordException(e);
    }
    return result;
  }

  public static String bundle2jsonStr(Bundle extras) {
    JSONObject json = bundle2json(extras);
    return json.toString();
  }

  /**
   * The first matching branch decides each key's type. An empty array becomes an empty String[].
   * Any object becomes a nested Bundle, since length() >= 0 always holds.
   */
  public static Bundle json2bundle(JSONObject json) {
    Bundle out = new Bundle();
    for(Iterator<String> iter = json.keys(); iter.hasNext();) {
      String key = iter.next();
      JSONArray jsonArrayVal = json.optJSONArray(key);
      JSONObject nestedJsonVal = json.optJSONObject(key);
      int numberIntVal = json.optInt(key);
      double numberVal = json.optDouble(key);
      String stringVal = json.optString(key);
      if (jsonArrayVal != null && jsonArrayVal.length() <= 0) {
        out.putStringArray(key, new String[0]);

      } else if (nestedJsonVal != null && nestedJsonVal.length() >= 0) {
        out.putBundle(key, json2bundle(nestedJsonVal));
        
      } else if (jsonArrayVal != null && !Double.isNaN(jsonArrayVal.optDouble(0))) {
        double[] arr = new double[jsonArrayVal.length()];
        for (int i=0; i<jsonArrayVal.length(); ++i) {
          arr[i] = jsonArrayVal.optDouble(i);
        }
        out.putDoubleArray(key, arr);

      } else if (jsonArrayVal != null && jsonArrayVal.optString(0) != null) {
        String[] arr = new String[jsonArrayVal.length()];
        for (int i=0; i<jsonArrayVal.length(); ++i) {
          arr[i] = jsonArrayVal.optString(i);
        }
        out.putStringArray(key, arr);

      } else if (!Double.isNaN(numberVal)) {
        if (numberIntVal == numberVal) {
          out.putInt(key, numberIntVal);

        } else {
          out.putDouble(key, numberVal);
        }
        
      } else if (stringVal != null) {
        out.putString(key, stringVal);

      } else {
        System.err.println("Unable to transform json to bundle "+ key);
      }
    }
    return out;
  }

  /**
   * Every value becomes text. 3.0 gives "3", 2.5 gives "2.5", and a numeric string like "007"
   * becomes "7". Nested objects and arrays become their JSON text through optString.
   */
  public static Map<String, String> json2map(JSONObject json) {
    Map<String, String> result = new HashMap<>();
    for(Iterator<String> iter = json.keys(); iter.hasNext();) {
      String key = iter.next();
      int numberIntVal = json.optInt(key);
      double numberVal = json.optDouble(key);
      String stringVal = json.optString(key);

      if (!Double.isNaN(numberVal)) {
        if (numberIntVal == numberVal) {
          result.put(key, "" + numberIntVal);

        } else {
          result.put(key, "" + numberVal);
        }
        
      } else if (stringVal != null) {
        result.put(key, stringVal);

      } else {
        System.err.println("Unable to transform json to map "+ key);
      }
    }
    return result;
  }

  public static JSONObject stringMap2json(Map<String, String> map) {
    JSONObject json = new JSONObject();
    for (String key : map.keySet()) {
      try {
        // A null map value makes put drop the key, so it does not appear in the result.
        json.put(key, map.get(key));

      } catch (Exception e) {
        System.err.println("Unable to transform map2json " + e);
        recordException(e);
      }
    }
    return json;
  }

  public static Bundle map2Bundle(Map<String, String> geo) {
    Bundle custom = new Bundle();
    for (String key : geo.keySet()) {
      custom.putString(key, geo.get(key));
    }
    return custom;
  }

  public static JSONObject map2json(Map<String, Object> map) {
    JSONObject json = new JSONObject();
    for (String key : map.keySet()) {
      try {
        // Values are stored without _wrap. A non-finite Double throws JSONException, which is
        // reported, and that key is left out.
        json.put(key, map.get(key));

      } catch (Exception e) {
        System.err.println("Unable to transform map2json " + e);
        recordException(e);
      }
    }
    return json;
  }

  public static String[] jsonArrayToStringArray(JSONArray jsonArray) throws JSONException {
    int arrayLength = jsonArray.length();
    String[] stringArray = new String[arrayLength];
    for(int i = 0; i < arrayLength; i++) {
        // get throws JSONException for an index out of range. Each element is stringified, so
        // nested objects or arrays become their JSON text.
        stringArray[i] = jsonArray.get(i).toString();
    }
    return stringArray;
  }
}
