/*
 * Holds one widget type's configuration, parsed from a JSON array cached in the app's preferences,
 * plus the setting values of each widget. onReceived stores the array as received, and getFor
 * parses it again on every call to build the manifest for one type. WidgetSetting reads and writes
 * values in the "widgetsConfig" preferences.
 */
package com.app.webview.Providers.Widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.Localization;

public class WidgetManifest {
	public String id;
	public String name;
	public String description;
	public String type;
	public int updateInterval;
	public Integer backgroundColor = null;
	public String imageUrlTemplate;
	public String clickUrlTemplate;
	/**
	 * Never null after getFor: when "settings" is absent the array is empty, so callers loop over
	 * it without a check.
	 */
	public WidgetSetting[] settings;
	public String saveBtnLabel;

	/**
	 * Values are stored per widget under the key "<setting id>_<widget id>", for example
	 * "team_42".
	 */
	public static class WidgetSetting {
		public String id;
		public String type;
		public String label;
		public String defaultValue;
		/**
		 * Keeps choices in JSON order, which getFor relies on when it picks the first choice as
		 * the default.
		 */
		public final LinkedHashMap<String, String> choices = new LinkedHashMap<>();

		/**
		 * With no stored value this falls back to defaultValue, which may itself be null.
		 */
		public String getValue (Context context, int widgetID) {
			String key = id + "_" + widgetID;
			SharedPreferences prefs = context.getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE);
			String v = prefs.getString(key, null);
			if (v == null)
				return defaultValue;
			return v;
		}

		public void setValue (Context context, int widgetID, String value) {
			String key = id + "_" + widgetID;
			SharedPreferences.Editor editor = context.getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			// apply updates the in-memory preferences at once, so a getValue right after sees the
			// new value.
			editor.apply();
		}

		public void removeValue (Context context, int widgetID) {
			String key = id + "_" + widgetID;
			SharedPreferences.Editor editor = context.getSharedPreferences("widgetsConfig", Context.MODE_PRIVATE).edit();
			editor.remove(key);
			editor.apply();
		}
	}

	/**
	 * Replaces the whole cached array; nothing is parsed until getFor reads it.
	 */
	public static void onReceived (Context context, JSONArray widgets) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			prefs.edit().putString("widgetManifests", widgets.toString()).apply();
		}
		catch (Throwable e) {
			AndroidUtils.reportError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the manifest whose "id" matches widgetTypeID ignoring case, or null when none does.
	 * Any exception while reading or parsing, such as a missing required field, shows an error
	 * toast, is reported and gives null.
	 */
	public static WidgetManifest getFor(Context context, String widgetTypeID) {
		try {
			SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			String v = sp.getString("widgetManifests", null);
			JSONArray widgets = new JSONArray(v);
			JSONObject obj = null;
			for (int i = 0; i < widgets.length(); i++) {
				JSONObject o = widgets.getJSONObject(i);
				if (o.getString("id").equalsIgnoreCase(widgetTypeID)) {
					obj = o;
					break;
				}
			}
			if (obj == null)
				return null;

			WidgetManifest manifest = new WidgetManifest();
			manifest.id = widgetTypeID;
			// "type" is required here, as are "id", "type" and "label" for each setting; other
			// fields fall back to defaults.
			manifest.type = obj.getString("type");
			manifest.name = obj.optString("name", widgetTypeID);
			manifest.description = obj.optString("description");
			if (obj.has("backgroundColor"))
				manifest.backgroundColor = Color.parseColor(obj.getString("backgroundColor"));
			manifest.updateInterval = obj.optInt("updateInterval", 0);
			manifest.imageUrlTemplate = obj.optString("imageURL");
			manifest.clickUrlTemplate = obj.optString("clickURL");
			manifest.saveBtnLabel = obj.optString("saveBtn", Localization.getString(context, "save", "Save"));

			JSONArray setts = obj.optJSONArray("settings");
			if (setts != null) {
				manifest.settings = new WidgetSetting[setts.length()];
				for (int i = 0; i < setts.length(); i++) {
					JSONObject o = setts.getJSONObject(i);
					WidgetSetting set = new WidgetSetting();
					manifest.settings[i] = set;
					set.id = o.getString("id");
					set.type = o.getString("type");
					set.label = o.getString("label");
					set.defaultValue = o.optString("default", null);

					if (o.has("choices")) {
						JSONArray choices = o.getJSONArray("choices");
						for (int j = 0; j < choices.length(); j++) {
							JSONObject choice = choices.getJSONObject(j);
							set.choices.put(choice.getString("key"), choice.getString("value"));
						}
						// Without a "default" the first choice key becomes the default; an empty
						// choices array makes next() throw, so the lookup returns null.
						if (set.defaultValue == null) {
							List<String> keys = new ArrayList<>(set.choices.keySet());
							set.defaultValue = keys.iterator().next();
						}
					}
				}
			}
			else
				manifest.settings = new WidgetSetting[0];

			return manifest;
		}
		catch (Throwable e) {
			Toast.makeText(context, Localization.getString(context, "error", "An error occurred, please try again"), Toast.LENGTH_SHORT).show();
			AndroidUtils.reportError(e);
			e.printStackTrace();
			return null;
		}
	}
}
