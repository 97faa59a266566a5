/*
 * Touch listener that reports both views to the tap utility when a finger lifts. It holds the
 * views through weak references so they are not kept alive. It also takes the listener that
 * ViewListenerUtils reports for the second view and passes every event on to it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakTouchListener implements View.OnTouchListener
{
    public final boolean enabled;
    public final TapHandler helper;
    public final WeakReference secondViewRef;
    public final WeakReference firstViewRef;
    public final android.view.View.OnTouchListener delegate;


    public WeakTouchListener(TapHandler handler, View view, View otherView)
    {
        helper = handler;
        secondViewRef = new WeakReference(otherView);
        firstViewRef = new WeakReference(view);
        delegate = ViewListenerUtils.getTouchListener(otherView);
        enabled = true;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        View firstView = (View)firstViewRef.get();
        View secondView = (View)secondViewRef.get();
        // Once either view has been collected, taps are no longer reported, but events still reach
        // the earlier listener.
        if (firstView != null && secondView != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            ViewTapUtils.onViewsTapped(helper, firstView, secondView);
        }
        // Pass the event on to the listener that was set before this one
        return delegate != null && delegate.onTouch(view, event);
    }

}
