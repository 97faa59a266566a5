/*
 * Extends MediaPeriod with track-level operations: preparing with a callback, selecting tracks,
 * seeking with parameters, adjusting seek positions, reporting the buffered position and
 * discarding buffered data.
 */
package unnamed;

public interface TrackPeriod extends MediaPeriod {
    long getAdjustedSeekPositionUs(long positionUs);

    long getBufferedPositionUs();

    TrackGroupArray getTrackGroups();

    void maybeThrowPrepareError();

    void prepare(MediaCallback mediaCallback, long positionUs);

    long selectTracks(TrackSource[] sources, boolean[] retainFlags, TrackSelection[] sampleStreams, boolean[] resetFlags, long positionUs);

    long seek(long positionUs, SeekParameters seekParameters);

    void discardBuffer(long positionUs);
}
