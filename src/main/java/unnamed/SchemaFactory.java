package unnamed;

/**
 * Produces schema for a given type.
 *
 */
public interface SchemaFactory
{

    /**
     * Generates a schema for the given message type.
     */
    <T> com.google.protobuf.z0 createSchema(Class<T> messageType);
}
