// Stand-in helper shared by the ad SDK stubs in stubs/ (Google Mobile Ads next-gen, LevelPlay); it is no SDK class.
// It makes the blank placeholder ad (a plain View), posts SDK callbacks on the main thread, lets a test's own
// call make the next ad loads (or full-screen shows) fail, and keeps the last ad request for tests to read.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class AdStandIn {
    private static int failuresLeft;
    private static int failureCode;
    private static String failureMessage;
    private static int showFailuresLeft;
    /** The request of the last ad load, as the network got it (for tests). */
    public static AdRequest lastRequest;

    private AdStandIn() {
    }

    /** Makes the next {@code count} ad loads of any stubbed network fail with this code and message. */
    public static synchronized void failNextLoads(int count, int code, String message) {
        failuresLeft = count;
        failureCode = code;
        failureMessage = message;
    }

    /** Returns the failure message for this load, or null when it succeeds; the code goes to {@link #lastFailureCode}. */
    public static synchronized String takeFailure() {
        if (failuresLeft <= 0) {
            return null;
        }
        failuresLeft--;
        return failureMessage;
    }

    public static synchronized int lastFailureCode() {
        return failureCode;
    }

    /** Makes the next {@code count} full-screen shows fail as the show of an ad already shown does. */
    public static synchronized void failNextShows(int count) {
        showFailuresLeft = count;
    }

    public static synchronized boolean takeShowFailure() {
        if (showFailuresLeft <= 0) {
            return false;
        }
        showFailuresLeft--;
        return true;
    }

    public static View placeholder(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    public static void post(Runnable task) {
        // Every stub answer runs on the main thread, while the GMA next-gen SDK calls its
        // callbacks on a background thread, so callbacks that touch views may pass here and fail
        // there.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
