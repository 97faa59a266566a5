/*
 * Sets the bitmap on the ImageView with FIT_CENTER scaling when run. A null bitmap leaves the view
 * unchanged. An exception from the view calls is printed and reported rather than thrown. The only
 * constructor sets mode to 1, so the single case is always taken.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Applies a loaded bitmap to an image view on the UI thread.
 */
public final class BitmapApplyTask implements Runnable {
    public final int mode;
    public final Bitmap bitmap;
    public final ImageView target;

    public BitmapApplyTask(Bitmap bitmap, ImageView imageView) {
        mode = 1;
        this.bitmap = bitmap;
        target = imageView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                if (bitmap != null) {
                    try {
                        target.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        target.setImageBitmap(bitmap);
                        return;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        AndroidUtils.reportError(t);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
