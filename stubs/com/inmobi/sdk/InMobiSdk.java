// Stand-in for InMobi SDK consent calls: com.inmobi.sdk.InMobiSdk (the app never initialises InMobi itself).
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    private static boolean initialized;
    private static JSONObject gdprConsent;

    private InMobiSdk() {
    }

    public static boolean isSDKInitialized() {
        // This stays false in this stub, since nothing sets it; InMobi returns true once its SDK
        // is initialised.
        return initialized;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
