// Stand-in for Amazon Publisher Services (APS) SDK: com.amazon.device.ads.AdRegistration (init state, network info,
// custom attributes). getInstance initialises it for a non-empty app key.
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdRegistration {
    private static AdRegistration instance;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static boolean logging;
    private static boolean testing;
    private static final Map<String, String> customAttributes = new HashMap<>();
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (appKey == null || appKey.isEmpty() || context == null) {
            throw new IllegalArgumentException("Invalid APS app key");
        }
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    /**
     * enableLogging and enableTesting only store a flag that nothing reads, unlike the APS SDK,
     * where they turn on its logs and its test ads.
     */
    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static synchronized void addCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
    }

    public static synchronized void removeCustomAttribute(String key) {
        customAttributes.remove(key);
    }
}
