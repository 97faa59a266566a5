package unnamed;

/**
 * Stores a handler along with its options.
 */
public final class HandlerOptionsPair {
  public final EventHandler handler;
  public final HandlerOptions options;

  public HandlerOptionsPair(final HandlerOptions options, final EventHandler handler) {
    // Both getClass calls fail fast with NullPointerException on a null argument.
    handler.getClass();
    options.getClass();
    this.handler = handler;
    this.options = options;
  }
}
