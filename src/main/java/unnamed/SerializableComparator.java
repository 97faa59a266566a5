/*
 * Comparator that delegates compare, hashCode and toString to a wrapped ObjectComparator.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableComparator extends BaseComparator implements Serializable {
  private static final long serialVersionUID = 0;

  public final ObjectComparator comparator;

  public SerializableComparator(ObjectComparator comparator) {
    super(0);
    this.comparator = comparator;
  }

  @Override
  public final int compare(Object a, Object b) {
    return comparator.compare(a, b);
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof SerializableComparator) {
      SerializableComparator that = (SerializableComparator) object;
      // Equality uses reference identity, so wrappers around equal but distinct comparators
      // differ; hashCode stays consistent because identical objects hash alike.
      return this.comparator == that.comparator;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return comparator.hashCode();
  }

  @Override
  public final String toString() {
    return comparator.toString();
  }
}
