/*
 * Describes one cancellation: whether the running task may be interrupted, and an optional cause.
 * If CancellableFuture.GENERATE_CANCELLATION_CAUSES is false, two shared instances without a cause
 * are created once. Otherwise both shared fields stay null, so callers must build their own
 * instances.
 */
package unnamed;

public final class Cancellation {
    public static Cancellation plainCancellation;
    public static Cancellation interruptingCancellation;
    public final boolean mayInterruptIfRunning;
    public final Throwable cause;

    static {
        if (CancellableFuture.GENERATE_CANCELLATION_CAUSES) {
            interruptingCancellation = null;
            plainCancellation = null;
        } else {
            interruptingCancellation = new Cancellation(true, null);
            plainCancellation = new Cancellation(false, null);
        }
    }

    public Cancellation(boolean mayInterruptIfRunning, Throwable cause) {
        this.mayInterruptIfRunning = mayInterruptIfRunning;
        this.cause = cause;
    }
}
