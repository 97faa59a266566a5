/*
 * Static helpers that pass each nested-scrolling callback straight to the given ViewParent, with
 * the arguments unchanged and its result returned where there is one. Callers use them in the
 * nested-scroll sequence: start, accepted, pre-scroll, scroll, pre-fling or fling, then stop.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public abstract class NestedScrollingParentCompat
{

    public static boolean nestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed)
    {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static boolean nestedPreFling(ViewParent parent, View target, float velocityX, float velocityY)
    {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }

    public static void nestedPreScroll(ViewParent parent, View target, int dx, int dy, int consumed[])
    {
        // The parent writes how much it used into consumed, horizontal at index 0 and vertical at
        // index 1, so the array needs at least two ints.
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    public static void nestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public static void nestedScrollAccepted(ViewParent parent, View child, View target, int axes)
    {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    public static boolean startNestedScroll(ViewParent parent, View child, View target, int axes)
    {
        return parent.onStartNestedScroll(child, target, axes);
    }

    public static void stopNestedScroll(ViewParent parent, View target)
    {
        parent.onStopNestedScroll(target);
    }
}
