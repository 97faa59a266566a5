// Outside the build: cases and members of src/main/java/unnamed/BitmapApplyTask.java that nothing in the app uses (third-party code), moved unchanged.
import com.applovin.impl.sdk.utils.ImageViewUtils;
/**
 * The two constructors differ only in argument order, and that order selects the mode.
 */
    public BitmapApplyTask(ImageView imageView, Bitmap bitmap) {
        // Mode 0 is what case 0 of the switch checks, so building the task with the image view
        // first is the one order that sends the bitmap to ImageViewUtils.a.
        mode = 0;
        target = imageView;
        this.bitmap = bitmap;
    }

            case 0:
                // Mode 0 hands both arguments to ImageViewUtils.a unchecked.
                ImageViewUtils.a(bitmap, target);
