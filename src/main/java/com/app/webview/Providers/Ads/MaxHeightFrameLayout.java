package com.app.webview.Providers.Ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that allows the height to wrap_content but with a maximum height.
 * This works by measuring the view again if its height is bigger than the max height.
 */
public class MaxHeightFrameLayout extends FrameLayout {
    /**
     * Any value of 0 or less disables the cap.
     */
    public int maxHeight = -1;

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.maxHeight > 0 && this.getMeasuredHeight() > this.maxHeight) {
            // Measures again with an AT_MOST cap. For example, a 900px result with maxHeight 600
            // is measured again to at most 600px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST));
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // A new measure pass is needed for the new cap to apply.
        requestLayout();
    }
}
