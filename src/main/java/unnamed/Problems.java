/*
 * Problems.report always throws an Exception that carries the message, so a call to it never
 * returns normally. The private constructor means no instance is ever made.
 */
package unnamed;

/**
 * Reports a request the app cannot carry out: throws, so the caller's handler logs and records it.
 */
public final class Problems {
    private Problems() {
    }

    public static void report(String message) throws Exception {
        throw new Exception(message);
    }
}
