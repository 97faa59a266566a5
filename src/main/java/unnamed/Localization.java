/*
 * Reads the app-private preferences file named after the package and parses the stored JSON on
 * every call, so a text changed by the page is seen at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Texts the page sent with the "i18n" event, kept in the "i18nInfo" preference as a JSON object of
 * key to text. A missing preference, key or empty text gives the default.
 */
public final class Localization {

    public static String getString(Context context, String key, String defaultValue) {
        try {
            String info = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("i18nInfo", null);
            if (!TextUtils.isEmpty(info)) {
                // optString with a null fallback gives null for a missing key, which isEmpty then
                // treats like an empty text.
                String value = new JSONObject(info).optString(key, null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Throwable e) {
            // Any failure, such as stored text that is not valid JSON, is reported, and the caller
            // gets the default instead of an exception.
            AndroidUtils.reportError(e);
        }
        return defaultValue;
    }
}
