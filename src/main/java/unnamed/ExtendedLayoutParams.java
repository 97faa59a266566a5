/*
 * Layout parameters that add an int offset and an int position to BaseLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends BaseLayoutParams {
    public int offset;
    public int position;

    /**
     * Only this constructor sets position to -1 and offset to 0. The other three leave both at the
     * int default of 0.
     */
    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
        this.position = -1;
        this.offset = 0;
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtendedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
