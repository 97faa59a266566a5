/*
 * Presents several BufferedLoader children, each paired with a list of track types, as one loader.
 * Position queries take the minimum over the children, skip a child reporting Long.MIN_VALUE, and
 * return Long.MIN_VALUE only when no child reports a position. continueLoading keeps pushing the
 * lagging children until none makes progress. pendingPositionUs carries the last preferred
 * buffered position from one getBufferedPositionUs call to the next.
 */
package unnamed;

import java.util.List;

public final class CompositeMediaPeriod implements BufferedLoader {

    public final ImmutableArray periods;
    public long pendingPositionUs;

    public CompositeMediaPeriod(List periods, List trackGroupIndices) {
        ImmutableListBuilder tempBuilder = ImmutableList.builder();
        // Element i of each list forms one TrackedPeriod, so the two lists must be the same length
        // or the checkArgument precondition fails.
        Preconditions2.checkArgument(periods.size() == trackGroupIndices.size());
        for (int i = 0; i < periods.size(); i++) {
            tempBuilder.add(new TrackedPeriod((BufferedLoader) periods.get(i), (List) trackGroupIndices.get(i)));
        }
        this.periods = tempBuilder.build();
        // Long.MIN_VALUE + 1 marks that no preferred position has been stored yet, and
        // getBufferedPositionUs checks for it before falling back to the stored value.
        this.pendingPositionUs = -9223372036854775807L;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long result = Long.MAX_VALUE;

        for (int i = 0; i < periods.size; i++) {
            long bufferedPosition = ((TrackedPeriod) periods.get(i)).loader.getNextLoadPositionUs();
            if (bufferedPosition != Long.MIN_VALUE) {
                result = Math.min(result, bufferedPosition);
            }
        }

        // Example: children at 500, MIN_VALUE and 300 give 300. If every child is at MIN_VALUE, or
        // there are none, result stays MAX_VALUE and MIN_VALUE is returned.
        return result == Long.MAX_VALUE ? Long.MIN_VALUE : result;
    }

    @Override
    public final boolean isLoading() {
        for (int i = 0; i < periods.size; i++) {
            BufferedLoader mediaPeriod = ((TrackedPeriod) periods.get(i)).loader;
            if (mediaPeriod.isLoading()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean continueLoading(LoadingInfo loadingInfo) {
        boolean loadingChanged = false;
        boolean madeProgress;

        // Repeats because loading one child can move the overall minimum. The loop stops when a
        // pass makes no progress or every child reports MIN_VALUE, and loadingChanged records
        // whether any pass made progress.
        do {
            madeProgress = false;

            long bufferedPositionUs = getNextLoadPositionUs();

            if (bufferedPositionUs == Long.MIN_VALUE) {
                break;
            }

            for (int i = 0; i < periods.size; i++) {
                long thisBufferedPositionUs = ((TrackedPeriod) periods.get(i)).loader.getNextLoadPositionUs();
                boolean isBufferedPositionAllowed = thisBufferedPositionUs != Long.MIN_VALUE && thisBufferedPositionUs <= loadingInfo.playbackPositionUs;

                // A child loads if it sits at the overall minimum or is not ahead of playback.
                // Example: with playback at 1000 and children at 800 and 1200, the minimum is 800,
                // so only the first child loads; the second would also load once it is at 1000 or
                // below.
                if (thisBufferedPositionUs == bufferedPositionUs || isBufferedPositionAllowed) {
                    madeProgress |= ((TrackedPeriod) periods.get(i)).loader.continueLoading(loadingInfo);
                }
            }

            loadingChanged |= madeProgress;

        } while (madeProgress);

        return loadingChanged;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        long allBufferedPositionUs = Long.MAX_VALUE;

        for (int i = 0; i < periods.size; i++) {
            TrackedPeriod trackedPeriod = (TrackedPeriod) periods.get(i);
            long childBufferedPositionUs = trackedPeriod.loader.getBufferedPositionUs();

            // only track types 1, 2 and 4 decide the preferred position
            if (trackedPeriod.trackTypes.contains(1) || trackedPeriod.trackTypes.contains(2) || trackedPeriod.trackTypes.contains(4)) {
                if (childBufferedPositionUs != Long.MIN_VALUE) {
                    bufferedPositionUs = Math.min(bufferedPositionUs, childBufferedPositionUs);
                }
            }

            if (childBufferedPositionUs != Long.MIN_VALUE) {
                allBufferedPositionUs = Math.min(allBufferedPositionUs, childBufferedPositionUs);
            }
        }

        // Example: a type-2 child at 400 and a type-3 child at 200 give 400 here, and 400 is
        // stored for later calls.
        if (bufferedPositionUs != Long.MAX_VALUE) {
            this.pendingPositionUs = bufferedPositionUs;
            return bufferedPositionUs;
        }

        // otherwise fall back to the last preferred position, if any
        if (allBufferedPositionUs != Long.MAX_VALUE
                && this.pendingPositionUs != -9223372036854775807L) {
            return this.pendingPositionUs;
        }

        // Reached when no type 1, 2 or 4 child reports a position and either nothing was stored
        // yet or every child reports MIN_VALUE. Returns the minimum over all children, or
        // MIN_VALUE.
        return allBufferedPositionUs != Long.MAX_VALUE ? allBufferedPositionUs : Long.MIN_VALUE;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        // The position goes to each TrackedPeriod wrapper, not straight to its loader.
        for (int i = 0; i < periods.size; i++) {
            ((TrackedPeriod) periods.get(i)).reevaluateBuffer(positionUs);
        }
    }
}
