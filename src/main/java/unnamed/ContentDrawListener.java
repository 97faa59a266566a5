/*
 * Attached to the content view's ViewTreeObserver; each pre-draw pass checks the activity's
 * splashPending flag, so drawing resumes on the first frame after the flag clears.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.app.webview.MainActivity;

/**
 * Holds back drawing of the content (so the system splash screen stays) while the splash is
 * pending: until the layout splash is shown or hidden. Then it lets drawing go on and removes
 * itself.
 */
public final class ContentDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final View content;

    public ContentDrawListener(MainActivity activity, View content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.splashPending) {
            // Returning false cancels this frame's drawing, and the check repeats on the next
            // pass.
            return false;
        }
        // Removing itself ends the checks for good, so a later splashPending no longer blocks
        // drawing.
        content.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
