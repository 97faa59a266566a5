/*
 * Serves clipboard requests from the web bridge. A read builds a JSON result holding the clip text
 * and posts it to the UI thread through ClipboardResultTask. A set stores a plain-text clip, and
 * any other operation does nothing. The request must contain operation, and set also needs value.
 * Any failure is logged to Crashlytics, reported and printed, and is never rethrown.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.app.webview.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public abstract class WebBridgeUtils {

    public static void handleClipboardOperation(MainActivity mainActivity, JSONObject request) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String operation = request.getString("operation");
            String type = request.optString("type");
            if (operation.equals("read")) {
                JSONObject result = new JSONObject();
                CharSequence text = null;
                if (clipboardManager.hasPrimaryClip()) {
                    ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                    // Before Android 12, or for any read not typed url or not yet fully
                    // classified, a plain-text clip is returned. A classified url read returns the
                    // text only when the url confidence is at least 0.7.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || type == null
                            || !type.equals("url")
                            || primaryClipDescription.getClassificationStatus() != ClipDescription.CLASSIFICATION_COMPLETE) {
                        if (primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        }
                    } else if (primaryClipDescription.getConfidenceScore("url") >= 0.7f) {
                        text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                // When no text was found, text stays null, and org.json then leaves value out of
                // the result.
                result.put("value", text);
                mainActivity.runOnUiThread(new ClipboardResultTask(mainActivity, result, 0));
                return;
            }
            if (operation.equals("set")) {
                String value = request.getString("value");
                // The same string is used as both the clip label and its content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(value, value));
            }
        } catch (Throwable e) {
            try {
                // This inner guard lets the error report and the stack trace still run if
                // Crashlytics itself fails.
                FirebaseCrashlytics.getInstance().log("Unable to execute clipboard operation: " + e);
            } catch (Throwable ignored) {
            }
            AndroidUtils.reportError(e);
            e.printStackTrace();
        }
    }
}
