/*
 * Abstract base that keeps the given FragmentActivity in two fields pointing to the same object,
 * plus a Handler and a fresh FragmentState.
 */
package unnamed;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

public abstract class FragmentHostBase extends ViewFinder {
    public final FragmentActivity activity;
    public final Handler handler;
    public final FragmentActivity hostActivity;
    public final FragmentState fragmentState = new FragmentState();

    public FragmentHostBase(FragmentActivity fragmentActivity) {
        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        this.activity = fragmentActivity;
        this.hostActivity = fragmentActivity;
        this.handler = handler;
    }
}
