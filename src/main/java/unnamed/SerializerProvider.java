/*
 * Always returns the shared ModelSerializer.INSTANCE, typed as a TypeSerializer.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider
{

    public SerializerProvider()
    {
    }

    @NotNull
    public final TypeSerializer serializer()
    {
        return ModelSerializer.INSTANCE;
    }
}
