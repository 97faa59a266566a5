/*
 * An immutable wrapper whose equality and hash code both come from the wrapped FlagCollection. The
 * value is not checked for null on construction, but equals and hashCode dereference it, so it
 * must be non-null.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class WrappedValue {
    public final FlagCollection value;

    static {
        new SparseBooleanArray();
        Preconditions2.check(true);
        TimeUtil.format(0);
    }

    public WrappedValue(FlagCollection value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        // The identity check answers same-object comparisons without touching the wrapped value.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WrappedValue)) {
            return false;
        }
        equals = this.value.equals(((WrappedValue) obj).value);
        return equals;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        hashCode = this.value.hashCode();
        return hashCode;
    }
}
