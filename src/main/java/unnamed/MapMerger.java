/*
 * Merges source into target and returns the merged map, or target itself when source is empty.
 */
package unnamed;

public final class MapMerger {
    public static MutableMapWrapper mergeMaps(Object target, Object source) {
        MutableMapWrapper merged = (MutableMapWrapper) target;
        MutableMapWrapper other = (MutableMapWrapper) source;
        if (!other.isEmpty()) {
            // When target's mutable flag is false, the entries go into the result of copy()
            // instead of into target.
            if (!((MutableMapWrapper) target).mutable) {
                merged = merged.copy();
            }
            merged.ensureMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }
}
