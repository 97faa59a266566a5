/*
 * Builds, once at class load, the static objects that link ECDSA signing and verifying keys to
 * their serialized forms. There is one serializer per key kind, each backed by an IndexedFunction,
 * and one type manager per key kind, tied to its type URL and key material kind.
 */
package unnamed;

public abstract class EcdsaProtoRegistration
{

    public static final KeyObjectSerializer privateKeySerializer;
    public static final KeyObjectSerializer publicKeySerializer;
    public static final PrivateKeyTypeManager privateKeyTypeInfo;
    public static final PublicKeyTypeManager publicKeyTypeInfo;
    public static final int registryVersion = 2;
    public static final IndexedFactory keyFormatRegistry;

    public EcdsaProtoRegistration()
    {
    }

    static 
    {
        IndexedFunction privateKeyFunction = new IndexedFunction(18);
        privateKeySerializer = new KeyObjectSerializer(EcdsaSigningKey.class, PrivateKeySerialization.class, privateKeyFunction);
        IndexedFunction publicKeyFunction = new IndexedFunction(19);
        publicKeySerializer = new KeyObjectSerializer(EcdsaVerifyingKey.class, PublicKeySerialization.class, publicKeyFunction);
        // The proto class is registered before its type manager is built, and the public key below
        // follows the same order.
        EcdsaPrivateKeyProto.ensureRegistered();
        privateKeyTypeInfo = new PrivateKeyTypeManager("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey", PrivateKeySerialization.class, KeyMaterialKind.ASYMMETRIC_PRIVATE);
        EcdsaPublicKeyProto.ensureRegistered();
        publicKeyTypeInfo = new PublicKeyTypeManager("type.googleapis.com/google.crypto.tink.EcdsaPublicKey", PublicKeySerialization.class, KeyMaterialKind.ASYMMETRIC_PUBLIC);
        keyFormatRegistry = new IndexedFactory(6);
    }
}
