/*
 * A FutureTask that hands the background callable's outcome to its owning AsyncTaskBase once the
 * computation ends. done() runs on completion, cancellation or failure. A result is posted only
 * while the owner's cancelled flag is unset.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskFuture extends FutureTask {
    public final AsyncTaskBase owner;

    public AsyncTaskFuture(AsyncTaskBase a, TaskCallable c) {
        super(c);
        this.owner = a;
    }

    @Override // java.util.concurrent.FutureTask
    public final void done() {
        AsyncTaskBase owner = this.owner;
        AtomicBoolean cancelled = owner.cancelled;
        Object result;
        try {
            // get() does not block here, because done() runs only after the task has finished.
            result = get();
            if (!cancelled.get()) owner.postResult(result);
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException ee) {
            // The callable's own exception is unwrapped from ExecutionException before it is
            // passed on.
            Unreachable.log("An error occurred while executing doInBackground()", ee.getCause());
        } catch (CancellationException ce) {
            // A future cancelled without the owner's flag set still posts null, so the owner gets
            // a result callback.
            if (!cancelled.get()) owner.postResult(null);
        } catch (Throwable ee) {
            Unreachable.log("An error occurred while executing doInBackground()", ee);
        }
    }
}
