package unnamed;

/**
 * Holds the shared factory, serializer and type entry for SIV keys, all built once when the class
 * loads.
 */
public abstract class AesGcmSivKeyTemplates {

    public static final KeyPrimitiveFactory primitiveFactory;
    public static final SivKeyFactory keyFactory;
    public static final KeySerializer serializer;

    public static final KeyTypeEntry template;

    static {
        Class<SivKey> keyClass = SivKey.class;
        Class<SivPrimitive> primitiveClass = SivPrimitive.class;
        CryptoFunction function = new CryptoFunction(16);
        primitiveFactory = new KeyPrimitiveFactory(keyClass, primitiveClass, function);
        keyFactory = new SivKeyFactory(4);
        serializer = new KeySerializer();
        KeyRegistry.initialize();
        // This entry ties the AES-GCM-SIV type URL to SivPrimitive as symmetric key material.
        template = new KeyTypeEntry("type.googleapis.com/google.crypto.tink.AesGcmSivKey", SivPrimitive.class, KeyMaterialType.SYMMETRIC);
    }
}
