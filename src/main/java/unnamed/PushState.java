/*
 * Static holder shared by TokenRequestThread and UrlEventTask, which both write it.
 */
package unnamed;

/**
 * The push token of the provider named by AndroidUtils.pushProvider ("fcm"), once Firebase
 * Messaging has given one; null until then.
 */
public final class PushState {
    public static String token;
}
