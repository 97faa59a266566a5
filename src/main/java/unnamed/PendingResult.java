/*
 * Only the action is stored; the request code is the map key, not part of this object.
 */
package unnamed;

/**
 * An action kept in MainActivity.permissionCallbacks under a request code, run once when the
 * answer with that code arrives.
 */
public final class PendingResult {
    public final Runnable action;

    public PendingResult(Runnable action) {
        this.action = action;
    }
}
