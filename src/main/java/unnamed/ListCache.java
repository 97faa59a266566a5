package unnamed;

public final class ListCache implements ListProvider {

	public static ObjectList getOrCreateList(long key, Object holder) {

		dramerex.h83 cache = dramerex.i83.c;
		ObjectList list = (ObjectList) cache.g(holder, key);

		// an immutable list is replaced by a mutable copy with room to grow
		if (!((dramerex.j) list).a) {
			int oldLength = list.size();
			// Capacity doubles, or starts at 10 when the list is empty. For example, a list of
			// size 3 gets capacity 6.
			int newLength = oldLength == 0 ? 10 : oldLength * 2;
			list = list.copyWithCapacity(newLength);
			cache.a(key, holder, list);
		}

		return list;
	}
}
