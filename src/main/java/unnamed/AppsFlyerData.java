/*
 * A single static slot shared across the app; each assignment replaces the previous map.
 */
package unnamed;

import java.util.Map;

/**
 * Holds the last AppsFlyer conversion data. AppsFlyerListener stores it and the app info payload
 * sends it as "appsFlyer"; it stays null until AppsFlyer reports a conversion.
 */
public final class AppsFlyerData {
    public static Map conversionData;
}
