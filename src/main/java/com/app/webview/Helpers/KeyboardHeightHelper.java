/*
 * Reports changes in keyboard height for an activity by recomputing it on every global layout of
 * the root view. The height is the part of the decor view below the visible window frame, minus
 * the navigation bar, clamped at zero. The listener fires only when that value differs from the
 * last one reported.
 */
package com.app.webview.Helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardHeightHelper {

    public interface OnKeyboardHeightChangeListener {
        void onKeyboardHeightChange(int keyboardHeight);
    }

    private final View decorView;
    /**
     * The starting value of -1 ensures the first layout always reports, even a height of 0.
     */
    private int lastKeyboardHeight = -1;

    public KeyboardHeightHelper(Activity activity, View rootView, OnKeyboardHeightChangeListener onKeyboardHeightChangeListener) {
        decorView = activity.getWindow().getDecorView();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int keyboardHeight = getKeyboardHeight() - Utils.getNavigationBarHeight(activity);

            if (keyboardHeight < 0) { keyboardHeight = 0; }

            if (lastKeyboardHeight != keyboardHeight) {
                lastKeyboardHeight = keyboardHeight;
                onKeyboardHeightChangeListener.onKeyboardHeightChange(keyboardHeight);
            }
        });
    }

    private int getKeyboardHeight() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: decor height 2000 and visible frame bottom 1300 give 700; minus a 100
        // navigation bar, 600 is reported.
        return decorView.getHeight() - rect.bottom;
    }
}
