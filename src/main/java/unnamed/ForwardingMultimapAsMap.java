/*
 * A Map view over a backing map that hides the null key on reads. containsKey, get, size and
 * isEmpty treat the null key as absent, and keySet and entrySet come back wrapped with filters.
 * put, putAll, remove, clear and values go straight to the backing map, so a null key can still be
 * stored and then stay hidden.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ForwardingMultimapAsMap extends DelegatingObject implements Map {
    public final Map map;

    public ForwardingMultimapAsMap(Map map) {
        this.map = map;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A null key returns false without consulting the backing map.
        return obj != null && this.map.containsKey(obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        // Scans the wrapped entry set rather than values(), so it sees the same entries as
        // entrySet. A null argument matches an entry whose value is null.
        Iterator it = ((FilteredSet) entrySet()).iterator();
        it.getClass();
        if (obj == null) {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (((Map.Entry) it.next()).getValue() != null);
        } else {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (!obj.equals(((Map.Entry) it.next()).getValue()));
        }
        return true;
    }

    @Override
    public final Object delegate() {
        return this.map;
    }

    @Override
    public final Set entrySet() {
        return AndroidUtils.wrapWithComparator(this.map.entrySet(), new PredicateFilter(0));
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == null) {
            return false;
        }
        equals = MapEquality.isEqual(obj, this);
        return equals;
    }

    @Override
    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        // Values are cast to List, so the backing map must hold lists, or null.
        return (List) this.map.get(obj);
    }

    @Override
    public final int hashCode() {
        int sumHashcode;
        // Computed from the wrapped entry set, matching what equals compares through MapEquality.
        sumHashcode = AndroidUtils.setHashCode(entrySet());
        return sumHashcode;
    }

    @Override
    public final boolean isEmpty() {
        boolean isEmpty;
        isEmpty = this.map.isEmpty();
        // A map holding only the null key counts as empty.
        if (!isEmpty && (this.map.size() != 1 || !this.map.containsKey(null))) {
            return false;
        }
        return true;
    }

    @Override
    public final Set keySet() {
        return AndroidUtils.wrapWithComparator(this.map.keySet(), new PredicateFilter(1));
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        return this.map.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        this.map.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        return this.map.remove(obj);
    }

    @Override
    public final int size() {
        // For example, a backing map with keys null and "a" has size 2 and reports 1.
        return this.map.size() - (this.map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final Collection values() {
        return this.map.values();
    }
}
