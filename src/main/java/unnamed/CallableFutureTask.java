/*
 * Runs either an AsyncTaskCallable (mode 0) or a plain Callable (mode 1) and records the outcome
 * in a TaskFuture. runTask produces the result, onSuccess stores it, onFailure stores the
 * exception, and isDone reports the tracker's state. In mode 0 the result is itself a future,
 * which is handed to setFuture rather than stored as a value.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public final class CallableFutureTask
extends InterruptibleRunner
{
    public final int mode;
    public final TaskFuture future;
    public final Object callable;

    public CallableFutureTask(TaskFuture tracker, Callable v) {
        this.mode = 1;
        this.future = tracker;
        // getClass() on a null Callable throws NullPointerException, so a null argument fails at
        // construction.
        v.getClass();
        this.callable = v;
    }

    public CallableFutureTask(TaskFuture tracker, AsyncTaskCallable callable) {
        this.mode = 0;
        this.future = tracker;
        callable.getClass();
        this.callable = callable;
    }

    @Override
    public final void onFailure(Throwable e) {
        int mode = this.mode;
        SettableFutureBase likeFuture = this.future;
        // Exceptions are stored on the tracker the same way in both modes.
        switch (mode) {
            case 0:
                likeFuture.setException(e);
                break;
            default:
                likeFuture.setException(e);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int mode = this.mode;
        SettableFutureBase likeFuture = this.future;
        switch (mode) {
            case 0:
                // Mode 0 passes the future returned by the async callable to setFuture; mode 1
                // stores the plain value.
                likeFuture.setFuture((ListenableFuture) obj);
                break;
            default:
                likeFuture.set(obj);
                break;
        }
    }

    @Override
    public final boolean isDone() {
        int mode = this.mode;
        SettableFutureBase likeFuture = this.future;
        switch (mode) {
            case 0:
                return likeFuture.isDone();
            default:
                return likeFuture.isDone();
        }
    }

    @Override
    public final Object runTask() {
        try {
            int mode = this.mode;
            Object obj = this.callable;
            switch (mode) {
                case 0:
                    AsyncTaskCallable asyncCallable = (AsyncTaskCallable) obj;
                    ListenableFuture call = asyncCallable.call();
                    // A null future from the async callable is passed to CommonUtils.checkNotNull
                    // with a message naming the callable.
                    CommonUtils.checkNotNull(call,
                            "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s",
                            asyncCallable);
                    return call;
                default:
                    return ((Callable) obj).call();
            }
        } catch (Throwable th) {
            // rethrow throws th itself, so checked exceptions escape unwrapped; this throw
            // statement is never reached.
            throw rethrow(th);
        }
    }

    @Override
    public final String describe() {
        switch (mode) {
            case 0:
                return ((AsyncTaskCallable) callable).toString();
            default:
                return ((Callable) callable).toString();
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable is thrown as is, with no
        // ClassCastException.
        throw (T) thrown;
    }
}
