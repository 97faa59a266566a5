/*
 * Shows the entries of an ArrayBackedMap as an indexed, read-only list without copying them. Each
 * get builds a fresh immutable entry from the map's interleaved key/value array, and size follows
 * the map's entryCount.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends IndexedImmutableList
{

    public final ArrayBackedMap table;

    public EntryListView(ArrayBackedMap map)
    {
        super();
        table = map;
    }

    public final Object get(int i)
    {
        ArrayBackedMap map = table;
        Checks.checkElementIndex(i, map.entryCount);
        // Keys and values are stored alternately in one array
        Object entries[] = map.alternatingKeysAndValues;
        // Entry i sits at slots 2i and 2i+1; for i = 3 the key is at 6 and the value at 7.
        i *= 2;
        Object key = entries[i];
        Objects.requireNonNull(key);
        Object value = entries[i + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    public final boolean isPartialView()
    {
        return true;
    }

    public final int size()
    {
        return table.entryCount;
    }

    public Object writeReplace()
    {
        return super.writeReplace();
    }

}
