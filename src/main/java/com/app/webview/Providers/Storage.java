/*
 * Serves web-app storage requests against the default SharedPreferences. "set" writes one "value"
 * or every key of a "map" through one shared editor applied once, "get" and "list" send a
 * "storage" event on the UI thread, and "delete" removes a key. _updatePref queues a write only
 * when the stored value differs and returns whether it did.
 */
package com.app.webview.Providers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class Storage {
    /**
     * Integers are stored as int, Booleans as boolean, and anything else as its toString(): a JSON
     * 1.5 is saved as "1.5", a nested object as its JSON text.
     */
    public static Boolean _updatePref(SharedPreferences pref, SharedPreferences.Editor editor, String key, Object val) {
        if (val instanceof Integer) {
            if (pref.contains(key)) {
                try {
                    // The default val+1 can never equal val, so a match means the stored value
                    // really is val; Integer.MAX_VALUE+1 wraps to MIN_VALUE and still differs. A
                    // stored value of another type throws, is caught, and is overwritten.
                    if (pref.getInt(key, (Integer)val + 1) == (Integer)val) {
                        return false;
                    }
                } catch (Throwable ignored) {}
            }
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            if (pref.contains(key)) {
                try {
                    if (pref.getBoolean(key, !(Boolean)val) == (Boolean)val) {
                        return false;
                    }
                } catch (Throwable ignored) {}
            }
            editor.putBoolean(key, (Boolean) val);
        } else {
            if (pref.contains(key)) {
                try {
                    // contains() was checked first, so the "" default is never what gets compared.
                    if (TextUtils.equals(pref.getString(key, ""), val.toString())) {
                        return false;
                    }
                } catch (Throwable ignored) {}
            }
            editor.putString(key, val.toString());
        }

        return true;
    }

    public static void handle(MainActivity activity, JSONObject data) {
        try {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);

            String operation = data.getString("operation");
            // optString gives "" when "key" is missing.
            String key = data.optString("key");

            if (TextUtils.equals(operation, "set")) {
                SharedPreferences.Editor editor = pref.edit();

                JSONObject map = data.optJSONObject("map");

                if (map != null) {
                    Iterator<String> mapIterator = map.keys();

                    while (mapIterator.hasNext()) {
                        // The loop reuses key, which holds the last map key afterwards.
                        key = mapIterator.next();
                        Object val = map.get(key);
                        _updatePref(pref, editor, key, val);
                    }
                } else {
                    // A missing "value" throws JSONException, which the outer catch records, and
                    // nothing is applied.
                    Object val = data.get("value");
                    _updatePref(pref, editor, key, val);
                }

                editor.apply();
            } else if (TextUtils.equals(operation, "get")) {
                JSONObject response = new JSONObject();

                response.put("operation", operation);
                response.put("key", key);

                if (pref.contains(key)) {
                    response.put("value", pref.getAll().get(key));
                } else {
                    // org.json's put with a null value removes the key, so the response lacks
                    // "value" when the key is not stored.
                    response.put("value", null);
                }

                activity.runOnUiThread(() -> _notifyStorageEvent(activity, response));
            } else if (TextUtils.equals(operation, "delete")) {
                pref.edit().remove(key).apply();
            } else if (TextUtils.equals(operation, "list")) {
                JSONObject response = new JSONObject();

                response.put("operation", operation);

                response.put("data", new JSONObject(pref.getAll()));

                activity.runOnUiThread(() -> _notifyStorageChanged(activity, response));
            } else {
                // An unknown operation is only logged, and no event is sent.
                Log.e("WebviewAPP", "Unrecognized storage operation: " + operation + " for key: " + key);
            }
        } catch (Exception e) {
            Utils.recordException(e);
        }
    }

    private static void _notifyStorageEvent(MainActivity activity, JSONObject event) {
        activity.jsBridge.sendWebEvent("storage", event);
    }

    private static void _notifyStorageChanged(MainActivity activity, JSONObject data) {
        activity.jsBridge.sendWebEvent("storage", data);
    }
}
