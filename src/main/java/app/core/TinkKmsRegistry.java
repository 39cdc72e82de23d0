package app.core;

public abstract class TinkKmsRegistry {
    public static final PrimitiveFactory keyManager;
    public static final KmsTypeSupport tinkFactory;
    public static final LegacyKeyManagerEntry kmsKeyType;

    static {
        Class<KmsKeyParams> paramsClass = KmsKeyParams.class;
        Class<AeadPrimitive> primitiveClass = AeadPrimitive.class;
        LegacyKmsSerializer legacyKmsSerializer = new LegacyKmsSerializer(5);
        keyManager = new PrimitiveFactory(paramsClass, primitiveClass, legacyKmsSerializer);
        VersionedParamsProto.parser();
        kmsKeyType = new LegacyKeyManagerEntry("type.googleapis.com/google.crypto.tink.KmsAeadKey", AeadPrimitive.class, KeyMaterialKind.REMOTE);
        tinkFactory = new KmsTypeSupport();
    }
}
