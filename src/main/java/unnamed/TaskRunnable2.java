package unnamed;

/**
 * Calls proceed() or finish() on a TaskHandle, depending on its kind.
 */
public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final TaskHandle task;

    /**
     * This constructor always uses kind 0, so run() only null-checks the task.
     */
    public TaskRunnable2(TaskExecutor enclosingInstance, TaskHandle task, TaskFailure errorType) {
        kind = 0;
        this.task = task;
    }

    @Override
    public final void run() {
        // Kind 1 calls proceed(), and any kind other than 0 or 1 calls finish().
        switch (kind) {
            case 0:
                // only checks that the task is not null
                task.getClass();
                return;
            case 1:
                task.proceed();
                return;
            default:
                task.finish();
                return;
        }
    }

    public TaskRunnable2(TaskExecutor enclosingInstance, TaskHandle task, int kind) {
        this.kind = kind;
        this.task = task;
    }
}
