/*
 * All of the state is static: initialized, initializing and the waiting list are shared by every
 * caller, while an instance only holds the activity used to post tasks. initialize queues the task
 * and starts LevelPlay.init only when no init is in flight, so callers arriving meanwhile share
 * one init. The listener then drains the queue onto the UI thread.
 */
package unnamed;

import com.app.webview.MainActivity;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.ArrayList;

/**
 * Initialises LevelPlay once. Tasks given before the answer wait for it; after a success they run
 * at once. A failed init lets the waiting tasks run (their loads then report the failure) and the
 * next call tries again.
 */
public final class LevelPlayInitializer implements LevelPlayInitListener {
    private static boolean initialized;
    private static boolean initializing;
    private static final ArrayList<Runnable> waiting = new ArrayList<>();
    public final MainActivity activity;

    private LevelPlayInitializer(MainActivity activity) {
        this.activity = activity;
    }

    public static void initialize(MainActivity activity, String appKey, Runnable task) {
        if (initialized) {
            // Even after a success the task is posted rather than run inline, so it always runs on
            // the UI thread.
            activity.runOnUiThread(task);
            return;
        }
        waiting.add(task);
        if (!initializing) {
            initializing = true;
            LevelPlay.init(activity, new LevelPlayInitRequest.Builder(appKey).build(), new LevelPlayInitializer(activity));
        }
    }

    private void runWaiting() {
        // initializing is reset first, so after a failure the next initialize call starts a new
        // init.
        initializing = false;
        // Copying before clearing lets a task that runs at once and calls initialize again add to
        // the emptied list without disturbing this loop.
        ArrayList<Runnable> tasks = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable task : tasks) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        initialized = true;
        runWaiting();
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        AndroidUtils.reportError(new Exception("LevelPlay init failed: #" + error.getErrorCode() + " " + error.getErrorMessage()));
        runWaiting();
    }
}
