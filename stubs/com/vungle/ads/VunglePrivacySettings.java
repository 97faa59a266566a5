// Stand-in for Vungle (Liftoff) SDK consent call: com.vungle.ads.VunglePrivacySettings.setGDPRStatus.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprStatus;
    private static String gdprMessageVersion;

    private VunglePrivacySettings() {
    }

    /**
     * Only keeps both values in fields that nothing here reads, while Vungle applies the consent
     * to its ads.
     */
    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }
}
