package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.webview.MainActivity;
import com.applovin.impl.sdk.utils.ImageViewUtils;

/**
 * The two constructors differ only in argument order, and that order selects the mode.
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

    public BitmapApplyTask(ImageView imageView, Bitmap bitmap) {
        mode = 0;
        target = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageView target = this.target;
        Bitmap bitmap = this.bitmap;
        switch (mode) {
            // A null bitmap leaves the view untouched. Errors while applying the bitmap are
            // printed and reported, not rethrown.
            case 1:
                MainActivity mainActivity = MainActivity.instance;
                if (bitmap != null) {
                    try {
                        target.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        target.setImageBitmap(bitmap);
                        return;
                    } catch (Throwable th) {
                        th.printStackTrace();
                        AndroidUtils.reportError(th);
                        return;
                    }
                } else {
                    return;
                }
            case 0:
                // Mode 0 hands both arguments to ImageViewUtils.a unchecked.
                ImageViewUtils.a(bitmap, target);
        }
    }
}
