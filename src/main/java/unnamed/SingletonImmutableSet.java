/*
 * An immutable set holding exactly one non-null element. Membership, hashing, iteration, copying
 * and the list view all read that single field.
 */
package unnamed;

/**
 * For sets with just one element
 *
 */
public final class SingletonImmutableSet extends ImmutableSetBase {
  public final transient Object element;

  public SingletonImmutableSet(Object element) {
    // null check
    element.getClass();
    this.element = element;
  }

  @Override
  public boolean contains(Object target) {
    // Uses element.equals, so contains(null) returns false.
    return element.equals(target);
  }

  @Override
  public ReadOnlyIterator iterator() {
    SingleElementIterator iterator = new SingleElementIterator();
    iterator.value = element;
    return iterator;
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public int copyInto(int index, Object[] dst) {
    // Writes at dst[index] and returns the next free slot. For example, copyInto(3, arr) sets
    // arr[3] and returns 4.
    dst[index] = element;
    return index + 1;
  }

  @Override
  public final ImmutableListBase asList() {
    return ImmutableListBase.of(element);
  }

  @Override
  public boolean isPartialView() {
    return false;
  }

  @Override
  public int hashCode() {
    return element.hashCode();
  }

  @Override
  public String toString() {
    return '[' + element.toString() + ']';
  }

  @Override
  public Object writeReplace() {
    return super.writeReplace();
  }

}
