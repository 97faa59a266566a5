/*
 * Three commands: start, stop, or stop and reset the replay cache.
 */
package unnamed;

public enum PlaybackCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
