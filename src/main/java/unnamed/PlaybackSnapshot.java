/*
 * Immutable value of a timestamp, a count and an enabled flag. The constructor takes them in a
 * different order from the field declarations.
 */
package unnamed;

public final class PlaybackSnapshot {
    public final int count;
    public final boolean enabled;
    public final long timestamp;

    public PlaybackSnapshot(long timestamp, int count, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.count = count;
    }
}
