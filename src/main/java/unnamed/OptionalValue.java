/*
 * Abstract, serializable contract for a value that may be absent, with accessors for the value,
 * its presence, a supplier fallback and a null fallback.
 */
package unnamed;

import java.io.Serializable;

public abstract class OptionalValue implements Serializable {
  private static final long serialVersionUID = 0L;

  public abstract Object get();

  public abstract boolean isPresent();

  public abstract Object orElse(ValueSupplier supplier);

  public abstract Object orNull();

  @Override
  public abstract boolean equals(Object object);

  @Override
  public abstract int hashCode();
}
