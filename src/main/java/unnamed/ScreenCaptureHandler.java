/*
 * Screenshot callback that runs ContactsRunnable with code 4 directly on the thread that delivers
 * the callback, without posting it anywhere.
 */
package unnamed;

import android.app.Activity;

import com.app.webview.MainActivity;

/**
 * Registered between onStart and onStop on API 34+, with the main executor: a screenshot of the
 * activity sends "screenshotDetected" to the page (ContactsRunnable 4).
 */
public final class ScreenCaptureHandler implements Activity.ScreenCaptureCallback {
    public final MainActivity activity;

    public ScreenCaptureHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenCaptured() {
        new ContactsRunnable(activity, 4).run();
    }
}
