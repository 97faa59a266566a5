/*
 * A static holder with a private constructor; null until first set, and a later set replaces it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The GDPR consent object last handed to the ad networks (AdMobEventTask), kept for the networks
 * initialised later.
 */
public final class ConsentStore {
    public static JSONObject consent;

    private ConsentStore() {
    }
}
