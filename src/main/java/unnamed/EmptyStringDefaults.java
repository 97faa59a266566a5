package unnamed;

/**
 * Entry descriptor with string keys and values and an empty default value.
 */
public abstract class EmptyStringDefaults {

  public static final dramerex.vf1 EMPTY_STRING_ARG;

  static {
    ValueType stringType = dramerex.ke3.STRING;
    // Uses STRING for both types, with "" as the default.
    EMPTY_STRING_ARG = new dramerex.vf1(stringType, stringType, "");
  }
}
