/*
 * Immutable pair of an integer code and a duration in milliseconds.
 */
package unnamed;

public final class CodeDuration {
    public final int code;
    public final long durationMs;

    public CodeDuration(int code, long durationMs) {
        this.code = code;
        this.durationMs = durationMs;
    }
}
