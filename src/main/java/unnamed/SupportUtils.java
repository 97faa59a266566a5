/*
 * Static flag read before any AppsFlyer call; it stays false until TaskRunnable 16 sets it.
 */
package unnamed;

/**
 * Set once AppsFlyer has been initialised and started (TaskRunnable 16); until then the app sends
 * AppsFlyer no user id, event or push token.
 */
public final class SupportUtils {
    public static boolean appsFlyerEnabled;
}
