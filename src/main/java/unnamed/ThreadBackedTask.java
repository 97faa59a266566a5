/*
 * An event loop that reports the Thread passed to its constructor as its own thread.
 */
package unnamed;

public final class ThreadBackedTask extends ThreadEventLoop {

    public final Thread thread;

    public ThreadBackedTask(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return thread;
    }
}
