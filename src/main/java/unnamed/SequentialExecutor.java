/*
 * Runs submitted tasks on a delegate executor by adding them to a queue and submitting one shared
 * worker. The queue is also the lock that guards state and runCounter. A task that arrives while
 * state is 3 or 4 only joins the queue. Otherwise it is wrapped, queued, state becomes 2, and the
 * worker is submitted.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());
    public final ArrayDeque queue;
    /**
     * Starts at 1. execute sets 2 before submitting the worker and may then move it to 3.
     */
    public int state;
    /**
     * execute saves this before submitting and compares it afterwards. A change means the worker
     * has started work in the meantime.
     */
    public long runCounter;
    public final DispatchTask worker;
    public final Executor delegate;

    public SequentialExecutor(Executor executor) {
        this.queue = new ArrayDeque();
        this.state = 1;
        this.runCounter = 0L;
        this.worker = new DispatchTask(this, 17);
        this.delegate = Preconditions.checkNotNull(executor);
    }

    @Override
    public final void execute(Runnable task) {
        Preconditions.checkNotNull(task);
        RunnableWrapper runTask;
        long oldRunCounter;
        synchronized (this.queue) {
            // A worker is already pending or running, so the task is queued unwrapped and nothing
            // new is submitted.
            if (this.state == 4 || this.state == 3) {
                this.queue.add(task);
                return;
            }
            oldRunCounter = this.runCounter;
            // The wrapper is a distinct object, so if submission fails removeLastOccurrence
            // removes exactly this entry.
            runTask = new RunnableWrapper(task, 2);
            this.queue.add(runTask);
            this.state = 2;
        }
        try {
            this.delegate.execute(this.worker);
        }
        catch (Error | RuntimeException e) {
            boolean removed;
            synchronized (this.queue) {
                // The entry can only be removed while state is still 1 or 2. Any other error, or a
                // rejection after removal, is rethrown. A rejection where the task was already
                // taken is ignored, because that task will still run.
                removed = (this.state == 1 || this.state == 2) && this.queue.removeLastOccurrence(runTask);
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
                return;
            }
        }
        // An unlocked quick check that is repeated under the lock below.
        if (this.state == 2) {
            synchronized (this.queue) {
                // Moves to 3 only if the worker has not touched the counter or the state since
                // submission.
                if (this.runCounter == oldRunCounter && this.state == 2) {
                    this.state = 3;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
