package unnamed;

import java.io.IOException;

/**
 * Thrown when CodedOutputStream is writing to a flat byte array and runs out of space.
 */
public final class OutOfSpaceException extends IOException {

  private static final long serialVersionUID = -6947486886997889499L;

  /**
   * Records where the write failed by appending position, limit and requested length to the
   * message. The index error is kept as the cause.
   */
  public OutOfSpaceException(int position, int limit, int length,
      IndexOutOfBoundsException cause) {
    super("CodedOutputStream was writing to a flat byte array and ran out of space.: "
        .concat(StringBuilders.prefixed(position, "Pos: ", ", limit: ").append((long) limit)
            .append(", len: ").append(length).toString()), cause);
  }

  public OutOfSpaceException(IndexOutOfBoundsException cause) {
    super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
  }
}
