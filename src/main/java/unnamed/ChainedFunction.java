/*
 * Adapts one of two methods of a dramerex.wr2 to AsyncTransform. Mode 0 passes the input to a as a
 * dramerex.ca2; any other mode passes it to b as a Throwable. An input of the wrong type throws
 * ClassCastException.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ChainedFunction implements AsyncTransform {
    public final int mode;
    public final dramerex.wr2 owner;

    public ChainedFunction(dramerex.wr2 source, int mode) {
        this.mode = mode;
        owner = source;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        dramerex.wr2 source = owner;
        switch (mode) {
            case 0:
                return source.a((dramerex.ca2) obj);
            default:
                return source.b((Throwable) obj);
        }
    }
}
