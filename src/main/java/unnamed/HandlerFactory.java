package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Static utility method to create {@code Handler} instances.
 */
public abstract class HandlerFactory {
    /**
     * Messages sent through this handler are asynchronous, so synchronization barriers do not hold
     * them back.
     */
    public static Handler createHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
