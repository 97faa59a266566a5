/*
 * Rebuilds the launcher's dynamic shortcuts from a JSON array on API 25 and later. Each entry
 * becomes a shortcut that reopens MainActivity with the entry's full JSON as an extra, and uses a
 * cached bitmap from its icon_url when one loads. Any error aborts the whole update, so the
 * existing shortcuts stay as they were.
 */
package com.app.webview.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.app.webview.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shortcuts {

    public static boolean IsAvailable(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static void Set(Context context, JSONArray jsonShortcuts ) {

        if (!IsAvailable()) {
            return;
        }

        try {

            int count = jsonShortcuts.length();

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            List<ShortcutInfo> shortcuts = new ArrayList<>();

            for (int i = 0; i < count; i++) {

                // id, title and icon_url are required: getString throws for a missing key, which
                // skips the remaining entries and the final update.
                JSONObject jsonObject = jsonShortcuts.getJSONObject(i);

                ShortcutInfo.Builder shortcut = new ShortcutInfo.Builder(context, jsonObject.getString("id"))
                    .setShortLabel(jsonObject.getString("title"));

                Intent intent = new Intent(context, MainActivity.class);
                // The action and the extra name use the same literal, spelled as shown, and the
                // whole entry JSON rides along so the receiver gets every field.
                intent.setAction("webviewapp_shorcut");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("webviewapp_shorcut", jsonObject.toString());

                // Minimum API level 25!
                shortcut.setIntent(intent);

                Bitmap bmp = Utils.getCacheBitmapFromURL(
                    jsonObject.getString("icon_url"),
                    new File(context.getCacheDir(), "shortcuts"),
                    604800
                );
                if(bmp != null) {
                    shortcut.setIcon(Icon.createWithBitmap(bmp));
                }

                // The long label is set only when subtitle is present and not empty.
                if(!TextUtils.isEmpty(jsonObject.optString("subtitle"))) {
                    shortcut.setLongLabel(jsonObject.getString("subtitle"));
                }

                shortcuts.add(shortcut.build());
            }

            // Replaces all existing dynamic shortcuts; an empty array clears them.
            shortcutManager.setDynamicShortcuts(shortcuts);


        } catch (Exception e) {
            Utils.recordException(e);
            e.printStackTrace();
        }
    }

}
