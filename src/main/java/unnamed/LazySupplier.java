/*
 * Holds a ValueSource that starts out as the placeholder. get always reads through the current
 * source. setListener hands the source to the handler at once if a real one is present; otherwise
 * it chains the handler into listener under the object's lock.
 */
package unnamed;

public final class LazySupplier implements ValueSource {
    public static final IndexedSource SUPPLIER_PLACEHOLDER = new IndexedSource(5);
    public static final IndexedHandler UNSET_MARKER = new IndexedHandler(4);
    public ValueHandler listener;
    /**
     * Volatile so the fast path in setListener can read it without locking. A real value is
     * detected by identity against SUPPLIER_PLACEHOLDER.
     */
    public volatile ValueSource value;

    public LazySupplier(IndexedHandler handler, ValueSource source) {
        this.listener = handler;
        this.value = source;
    }

    @Override
    public final Object get() {
        // While the value is still the placeholder, this returns whatever the placeholder's own
        // get returns.
        return this.value.get();
    }

    public final void setListener(ValueHandler handler) {
        boolean available;
        ValueSource current = this.value;
        IndexedSource placeholder = SUPPLIER_PLACEHOLDER;
        if (current != placeholder) {
            handler.handle(current);
            return;
        }
        // Checks again under the lock, because the value may be replaced between the unlocked read
        // and acquiring the lock.
        synchronized (this) {
            ValueSource latest = this.value;
            if (latest != placeholder) {
                available = true;
                current = latest;
            } else {
                available = false;
                // Chain the new handler after the previous one until a value arrives.
                ValueHandler previous = this.listener;
                this.listener = new ChainedHandler(22, previous, handler);
            }
        }
        // The handler runs outside the lock, so it can call back into this object without holding
        // it.
        if (available) {
            handler.handle(current);
        }
    }
}
