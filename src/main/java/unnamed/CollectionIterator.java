/*
 * Fail-fast iterator over an ArraySet that walks its backing array by index. It compares the set's
 * modCount with a snapshot on each next() and remove(). A nextIndex of -1 means the iteration is
 * finished, and a lastReturned of -1 means remove() is not allowed yet.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class CollectionIterator implements Iterator {
    public final ArraySet collection;
    public int expectedModCount;
    public int lastReturned;
    public int nextIndex;

    public CollectionIterator(ArraySet collection) {
        this.collection = collection;
        this.expectedModCount = collection.modCount;
        this.nextIndex = collection.isEmpty() ? -1 : 0;
        this.lastReturned = -1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.collection.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (hasNext()) {
            this.lastReturned = this.nextIndex;
            Object element = this.collection.backingArray()[this.lastReturned];
            int i = this.nextIndex + 1;
            // Example: with elementCount 3, returning index 2 gives i = 3, so nextIndex becomes -1
            // and hasNext() is false.
            this.nextIndex = i >= this.collection.elementCount ? -1 : i;
            return element;
        }
        Unreachable.fail();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.collection.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Preconditions.checkState("no calls to next() since the last call to remove()", this.lastReturned >= 0);
        // The snapshot is raised by 32, so the next check passes only if collection.remove raises
        // modCount by exactly that amount.
        this.expectedModCount += 32;
        this.collection.remove(this.collection.backingArray()[this.lastReturned]);
        // Steps back so the next next() reads the slot the removed element held. After removing
        // the last element, -1 becomes -2 and hasNext() stays false.
        this.nextIndex--;
        this.lastReturned = -1;
    }
}
