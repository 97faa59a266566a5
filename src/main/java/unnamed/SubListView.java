/*
 * Gives a read-only window over an immutable list by keeping the source, a start offset and a
 * length, and shifting every index by the offset.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends AbstractImmutableList implements RandomAccess {
    public final AbstractImmutableList source;
    public final int fromIndex;
    public final int size;

    public SubListView(AbstractImmutableList source, int fromIndex, int toIndex) {
        super(0);
        this.source = source;
        this.fromIndex = fromIndex;
        AbstractImmutableList.Companion.getClass();
        // Checks fromIndex..toIndex against the source size before the length is stored.
        RangeChecks.checkRange(fromIndex, toIndex, source.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int i) {
        AbstractImmutableList.Companion.getClass();
        RangeChecks.checkIndex(i, this.size);
        // Index i reads source element fromIndex + i. For example, with fromIndex 3, get(2) reads
        // element 5.
        return this.source.get(this.fromIndex + i);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        AbstractImmutableList.Companion.getClass();
        RangeChecks.checkRange(fromIndex, toIndex, this.size);
        AbstractImmutableList list = this.source;
        int i = this.fromIndex;
        // A nested view is built on the same source with the offsets added, so views never wrap
        // views. For example, a view at 3 calling subList(1, 4) covers source range 4..7.
        return new SubListView(list, i + fromIndex, i + toIndex);
    }
}
