/*
 * Names each new thread with a prefix chosen by isTaskThread plus a per-factory counter. With
 * isTaskThread true, the first thread is "WM.task-1" and the next "WM.task-2".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerThreadFactory implements ThreadFactory {

    public final boolean isTaskThread;
    public final AtomicInteger threadCount;

    public WorkerThreadFactory(boolean isTaskThread) {
        this.isTaskThread = isTaskThread;
        threadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        String prefix = isTaskThread ? "WM.task-" : "androidx.work-";
        // incrementAndGet keeps the numbers unique even when threads are created concurrently.
        return new Thread(r, prefix + threadCount.incrementAndGet());
    }
}
