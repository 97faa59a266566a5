/*
 * Callbacks for session activity: events that may fail with SessionException, closing, enabled
 * toggles, request updates and indexed progress values.
 */
package unnamed;

public interface SessionCallback
{

    public abstract void onSessionEvent(SessionEvent event)
        throws SessionException;

    public abstract void onClosed();

    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onRequestUpdated(RequestInfo request, UpdateDetails details);

    public abstract void onProgress(int index, long value);
}
