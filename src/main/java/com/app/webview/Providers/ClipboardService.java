package com.app.webview.Providers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.google.android.gms.internal.ads.hd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * Provides clipboard access
 */
public abstract class ClipboardService {
    /**
     * Clipboard handler, init by the WebApp.
     *
     * @param activity   - the current app activity reference
     * @param operation  - the clipboard request to execute
     */
    public static void handle(MainActivity activity, JSONObject operation) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            String operationType = operation.getString("operation");
            String entryType = operation.optString("type");

            // Unknown operations are ignored. On any error nothing is sent back, so the web app
            // gets no "clipboard" event in those cases.
            if (operationType.equals("read")) {
                JSONObject response = new JSONObject();
                CharSequence clipStr = null;

                if (clipboard.hasPrimaryClip()) {
                    ClipDescription desc = clipboard.getPrimaryClipDescription();

                    // On Android 12 (S) and later, a "url" request is served only when
                    // classification is complete, and then only if the returned score is at least
                    // 0.7. Otherwise the request falls through to the plain-text check below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            entryType != null && entryType.equals("url") &&
                            desc.getClassificationStatus() == ClipDescription.CLASSIFICATION_COMPLETE) {

                        // only share when the system is confident the clip is a URL
                        float urlScore = hd.a(desc);
                        if (urlScore >= 0.7f) {
                            ClipData clip = clipboard.getPrimaryClip();
                            clipStr = clip.getItemAt(0).getText();
                        }
                    } else if (desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData clip = clipboard.getPrimaryClip();
                        clipStr = clip.getItemAt(0).getText();
                    }
                }

                // With no readable text, clipStr stays null. JSONObject.put with a null value
                // removes the key, so the event then carries no "value".
                response.put("value", clipStr);

                activity.runOnUiThread(() -> _sendClipboardEvent(activity, response));
            } else if (operationType.equals("set")) {
                String value = operation.getString("value");
                // The value is used as both the clip label and its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(value, value));
            }
        } catch (Throwable error) {
            try {
                FirebaseCrashlytics.getInstance().log("Unable to execute clipboard operation: " + error);
            } catch (Throwable ignored) {

            }

            Utils.recordException(error);
            error.printStackTrace();
        }
    }

    /**
     * Send 'clipboard' event with the result of a read operation.
     *
     * @param activity    - the current activity's reference
     * @param data        - the data containing the clipboard result
     */
    private static void _sendClipboardEvent(MainActivity activity, JSONObject data) {
        activity.webApp.sendWebEvent("clipboard", data);
    }
}
