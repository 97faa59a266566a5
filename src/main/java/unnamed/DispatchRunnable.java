/*
 * The target and the two arguments have types that depend on the tag, and run casts them. Tag 6
 * loads the data map's "image" entry, then posts a tag-7 instance to the main looper, which shows
 * the notification with that bitmap. Tag 26 loads the config's "logo" and hands the result to a
 * BitmapApplyTask on the UI thread. Any other tag does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.webview.Application;
import com.app.webview.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

// Runs one of several deferred callbacks, selected by tag.
public final class DispatchRunnable implements Runnable {
    public final Object second;
    public final int tag;
    public final Object target;
    public final Object first;

    public DispatchRunnable(Object target, Object first, Object second, int tag) {
        this.tag = tag;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 6: {
                Application applicationInstance = (Application) this.target;
                Map data = (Map) this.first;
                RemoteMessage message = (RemoteMessage) this.second;
                
                // Stays null if loading fails, so the notification is still shown, just without a
                // picture.
                Bitmap image = null;
                try {
                    try {
                        image = VideoUtil.loadBitmap((String) data.get("image"));
                    } catch (IOException e) {
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                
                // Showing the notification is moved to the main thread, while the image load stays
                // on the thread running this task.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(applicationInstance, message, image, 7));
                return;
            }
            case 7: {
                Application applicationInstance = (Application) this.target;
                RemoteMessage message = (RemoteMessage) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                applicationInstance.showNotification(message, bitmap);
                return;
            }
            case 26: {
                MainActivity activityInstance = (MainActivity) this.target;
                JSONObject config = (JSONObject) this.first;
                ImageView image = (ImageView) this.second;
                
                // Stays null on any failure, including a missing "logo" key, which makes getString
                // throw. BitmapApplyTask still runs with null.
                Bitmap bitmap = null;
                try {
                    String src = config.getString("logo");
                    // data: URIs are decoded directly and not cached.
                    if (src.startsWith("data:")) {
                        try {
                            bitmap = VideoUtil.loadBitmap(src);
                        } catch (IOException e) {
                        }
                    } else {
                        // Other sources go through a file named "splash" in the activity's cache
                        // directory.
                        bitmap = VideoUtil.loadBitmapCached(src, new File(activityInstance.getCacheDir(), "splash"), 604800);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AndroidUtils.reportError(e);
                }
                
                activityInstance.runOnUiThread(new BitmapApplyTask(bitmap, image));
                return;
            }
        }
    }
}
