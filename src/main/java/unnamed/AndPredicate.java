/*
 * Combines a list of Condition objects with logical AND, and gives the combination value-based
 * equality, a hash code and a readable text form.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Condition, Serializable {
    private static final long serialVersionUID = 0;
    public final List predicates;

    public AndPredicate(List list) {
        this.predicates = list;
    }

    /**
     * Stops at the first condition that rejects obj, and an empty list accepts everything. Each
     * element is cast to Condition only when it is reached, so a wrong element type fails at that
     * point.
     */
    @Override
    public final boolean apply(Object obj) {
        for (int i = 0; i < this.predicates.size(); i++) {
            if (!((Condition) this.predicates.get(i)).apply(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof AndPredicate) {
            equals = this.predicates.equals(((AndPredicate) obj).predicates);
            return equals;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        hashCode = this.predicates.hashCode();
        // Equal lists give equal hashes, which keeps this consistent with equals; the constant
        // only offsets it from the bare list's hash.
        return hashCode + 306654252;
    }

    @Override
    public final String toString() {
        // Two conditions a and b render as "Predicates.and(a,b)"; an empty list renders as
        // "Predicates.and()".
        StringBuilder builder = new StringBuilder("Predicates.and(");
        Iterator it = this.predicates.iterator();
        boolean first = true;
        while (it.hasNext()) {
            Object next = it.next();
            if (!first) {
                builder.append(',');
            }
            builder.append(next);
            first = false;
        }
        builder.append(')');
        return builder.toString();
    }
}
