/*
 * Builds the Tink pieces for KMS-backed AEAD keys once, when the class loads. These are a
 * primitive constructor turning a LegacyKmsAeadKey into an Aead, a legacy key manager for the
 * KmsAeadKey type URL, and a KmsTypeSupport instance. The fields are final statics, so every user
 * shares the same objects.
 */
package app.core;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyManager;
import com.google.crypto.tink.aead.LegacyKmsAeadKey;
import com.google.crypto.tink.internal.LegacyKeyManagerImpl;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KmsAeadKey;

public abstract class TinkKmsRegistry {
    public static final PrimitiveConstructor<LegacyKmsAeadKey, Aead> keyManager;
    public static final KmsTypeSupport tinkFactory;
    public static final KeyManager<Aead> kmsKeyType;

    static {
        Class<LegacyKmsAeadKey> paramsClass = LegacyKmsAeadKey.class;
        Class<Aead> primitiveClass = Aead.class;
        LegacyKmsSerializer legacyKmsSerializer = new LegacyKmsSerializer(5);
        keyManager = PrimitiveConstructor.create((PrimitiveConstructor.PrimitiveConstructionFunction) legacyKmsSerializer, paramsClass, primitiveClass);
        // REMOTE key material means the key itself stays in the remote KMS. The stored proto only
        // references it and is read with KmsAeadKey.parser().
        kmsKeyType = LegacyKeyManagerImpl.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", Aead.class, KeyMaterialType.REMOTE, KmsAeadKey.parser());
        tinkFactory = new KmsTypeSupport();
    }
}
