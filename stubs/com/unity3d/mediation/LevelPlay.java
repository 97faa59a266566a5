// Stand-in for ironSource LevelPlay SDK (com.unity3d.mediation.LevelPlay): init, consent and metadata.
// init succeeds for a non-empty app key, on the main thread; ads load only after a successful init.
package com.unity3d.mediation;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;

public final class LevelPlay {
    static boolean initialized;
    static Boolean consent;
    static final Map<String, List<String>> metaData = new HashMap<>();

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener initListener) {
        String appKey = initRequest.getAppKey();
        AdStandIn.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                initListener.onInitFailed(new LevelPlayInitError(501, "Missing app key"));
            } else {
                initialized = true;
                initListener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void setMetaData(String key, List<String> values) {
        metaData.put(key, values);
    }
}
