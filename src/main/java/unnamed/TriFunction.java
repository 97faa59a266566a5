package unnamed;

/**
 * Three-argument function type; all arguments go to invoke.
 */
public interface TriFunction<T extends Object, U extends Object, S extends Object, R extends Object> extends
    FunctionBase {
  /**
   * Applies this function to the given arguments.
   *
   * @param t the first function argument
   * @param u the second function argument
   * @param s the third function argument
   * @return the function result
   */
  R invoke(T t, U u, S s);
}
