/*
 * Attached to the remote config fetch-and-activate task. The Boolean result is never read, only
 * whether the task succeeded, so a success that changed no values still resends the payload.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Resends the app info once the remote config fetch and activation succeed. On failure the payload
 * sent before stays the last one.
 */
public final class FetchCompleteListener implements OnCompleteListener<Boolean> {
    public final ActivityInfoCollector collector;

    public FetchCompleteListener(ActivityInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            collector.sendInitialInfo();
        }
    }
}
