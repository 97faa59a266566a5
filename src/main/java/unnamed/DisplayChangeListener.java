/*
 * Listens for DisplayManager events and reacts only to changes of the default display, id 0. It
 * looks that display up again and passes it, with the owning tracker, to a static
 * DisplayStateTracker hook. Added and removed displays are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayChangeListener
    implements android.hardware.display.DisplayManager.DisplayListener
{

    public final DisplayStateTracker owner;
    public final DisplayManager displayManager;

    public DisplayChangeListener(DisplayStateTracker tracker, DisplayManager manager)
    {
        owner = tracker;
        displayManager = manager;
    }

    public final void onDisplayAdded(int displayId)
    {
    }

    public final void onDisplayChanged(int displayId)
    {
        // Only the default display is tracked
        if (displayId == 0)
        {
            Display display = displayManager.getDisplay(0);
            DisplayStateTracker.onDefaultDisplayChanged(owner, display);
        }
    }

    public final void onDisplayRemoved(int displayId)
    {
    }
}
