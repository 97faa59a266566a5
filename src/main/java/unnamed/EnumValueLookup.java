package unnamed;

public final class EnumValueLookup {
  /**
   * Looks n up in the table from dramerex.d1.a(). A missing entry becomes an Exception naming this
   * class and n, which is passed on unchecked.
   */
  public static dramerex.d1 fromNumber(int n)  {
    try {
      dramerex.d1 res = (dramerex.d1) dramerex.d1.a().get(n);
      if (res == null) {
        throw new Exception("Invalid value for enum " + EnumValueLookup.class.getName() + ": " + n);
      }
      return res;
    } catch (Throwable thrown) {
      // rethrow always throws. Writing throw here tells the compiler this path ends, even though
      // fromNumber declares no checked exceptions.
      throw rethrow(thrown);
    }
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
