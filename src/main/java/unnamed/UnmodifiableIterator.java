/*
 * Base iterator: next returns the subclass's nextElement, and remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

public abstract class UnmodifiableIterator implements ReadOnlyIterator {
    @Override
    public final Object next() {
        return nextElement();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
