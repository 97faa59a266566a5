/*
 * Provides a range check that raises through Failures when toIndex exceeds size; toIndex equal to
 * size passes.
 */
package unnamed;

/** Range checks for index arguments. */
public class IndexChecks {
  public IndexChecks() {}

  public static final void checkToIndex(int toIndex, int size) {
    if (toIndex > size) {
      Failures.raise(
          TextUtil.concat("toIndex (", toIndex, ") is greater than size (", size, ")."));
    }
  }

  public IndexChecks(int marker) {}
}
