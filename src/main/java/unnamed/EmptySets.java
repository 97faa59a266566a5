package unnamed;

/**
 * Reflective writer for the {@code emptySet} field.
 */
public abstract class EmptySets {
  /**
   * Created once when this class initializes and shared by all callers.
   */
  public static final FieldWriter EMPTY_SET =
      CommonUtils.fieldWriter(ImmutableSetMap.class, "emptySet");
}
