/*
 * A RunnableFuture whose work lives in a CancellableTask built from a Callable. run executes that
 * task once and then drops it. When the future completes, afterDone interrupts the task if the
 * cancellation requested interruption, then drops it too.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class CallableFutureTask2 extends FutureBase implements RunnableFuture {
    /**
     * Volatile because run, afterDone and pendingToString may run on different threads. Null after
     * run or completion, which turns a second run into a no-op.
     */
    public volatile CancellableTask task;

    public CallableFutureTask2(Callable callable) {
        this.task = new CallableFutureTask(this, callable);
    }

    @Override
    public final void afterDone() {
        super.afterDone();
        if (wasInterrupted()) {
            CancellableTask current = this.task;
            if (current != null) {
                current.interrupt();
            }
        }
        this.task = null;
    }

    @Override
    public final String pendingToString() {
        CancellableTask current = this.task;
        if (current != null) {
            return "task=[" + current + "]";
        }
        return super.pendingToString();
    }

    @Override // java.util.concurrent.RunnableFuture, java.lang.Runnable
    public final void run() {
        CancellableTask current = this.task;
        if (current != null) {
            current.run();
        }
        this.task = null;
    }

    /**
     * Leaves task null, so run does nothing and pendingToString falls back to the base text.
     */
    public CallableFutureTask2() {}
}
