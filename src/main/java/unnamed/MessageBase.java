/*
 * Base for messages that can compute their serialized size and write themselves to an encoder.
 * Subclasses manage memoizedHashCode.
 */
package unnamed;

import java.io.IOException;

public abstract class MessageBase {
  public abstract int computeSerializedSize(MessageSizer nH);
  public abstract void writeTo(OutputEncoder repeatedFieldsData) throws IOException;
  protected int memoizedHashCode;
}
