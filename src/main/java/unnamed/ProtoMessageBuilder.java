/*
 * A builder over a LiteMessage default instance. clone delegates to cloneBuilder, and
 * getDefaultInstanceForType returns that instance.
 */
package unnamed;

public final class ProtoMessageBuilder extends LiteMessageBuilder implements LiteMessageOrBuilder {

  public ProtoMessageBuilder(LiteMessage defaultInstance) {
    super(defaultInstance);
  }

  @Override
  public Object clone() {
    return cloneBuilder();
  }

  @Override
  public LiteMessage getDefaultInstanceForType() {
    return defaultInstance;
  }
}
