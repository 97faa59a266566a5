/*
 * Per-type operations on messages passed in as plain Objects: creating, making immutable, merging
 * from another message, a reader or a byte range, writing, and checking initialization. Equality,
 * hashing and size are computed on LiteMessage values.
 */
package unnamed;

public abstract interface MessageSchema {
  public abstract Object newInstance();

  public abstract void makeImmutable(Object message) ;

  public abstract void writeTo(Object message, FieldWriter writer) ;

  public abstract void mergeFrom(Object target, Object source);

  public abstract boolean isInitialized(Object message);

  public abstract void mergeFromReader(Object message, FieldReader reader, ExtensionLookup extensions) ;

  public abstract void parseFromBytes(Object message, byte[] data, int offset, int limit, DecoderState state) ;

  public abstract boolean areEqual(LiteMessage first, LiteMessage second);

  public abstract int computeHashCode(LiteMessage message);

  public abstract int computeSerializedSize(LiteMessage message);
}
