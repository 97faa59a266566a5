/*
 * Holds listener state for one subscription. The supplier-based constructor starts both value
 * slots at separate placeholder objects, creates an empty listener list and then registers a
 * callback on the supplier. The source-based constructor only keeps the given source.
 */
package unnamed;

import java.util.ArrayList;

public final class EventSubscriptionHolder {

    public final Object listeners;
    public volatile Object lastValue;
    public volatile Object currentValue;

    public EventSubscriptionHolder(LazySupplier supplier) {
        LastValuePlaceholder lastPlaceholder = new LastValuePlaceholder();
        CurrentValuePlaceholder currentPlaceholder = new CurrentValuePlaceholder();
        this.lastValue = lastPlaceholder;
        this.listeners = new ArrayList();
        this.currentValue = currentPlaceholder;
        // Registered only after all three fields are set, because the callback receives this
        // instance.
        supplier.setListener(new SubscriptionCallback(this));
    }

    public EventSubscriptionHolder(SubscriptionSource source) {
        this.listeners = source;
    }
}
