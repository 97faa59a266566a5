/*
 * Supplies a value on demand from a list. Variant 0 returns the list itself. Any other variant
 * casts the first element to ValueSource and returns its get() result.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListValueFunction implements Function0 {
    public final int variant;
    public final List list;

    public ListValueFunction(List list, int variant) {
        this.variant = variant;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.list;
            case 1:
                // An empty list throws here, because get(0) has no element to return.
                return ((ValueSource) this.list.get(0)).get();
            default:
                return ((ValueSource) this.list.get(0)).get();
        }
    }
}
