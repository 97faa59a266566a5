// Stand-in for Unity Ads SDK consent call: com.unity3d.ads.metadata.MetaData (set values, commit to preferences).
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public synchronized boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    /**
     * Unity Ads passes these to its SDK; this stub only saves them as text.
     */
    public synchronized void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
    }
}
