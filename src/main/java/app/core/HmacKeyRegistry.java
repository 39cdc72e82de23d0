/*
 * Holds static Tink entries for HMAC keys, created once when the class initializes. Two primitive
 * constructors turn an HmacKey into a chunked ChunkedMac or a one-shot Mac. A legacy key manager
 * handles serialized HmacKey protos under the HMAC type URL. Two key creators build keys from
 * given parameters and an optional id requirement. Nothing in this class registers these entries
 * itself.
 */
package app.core;

import com.google.crypto.tink.KeyManager;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.internal.LegacyKeyManagerImpl;
import com.google.crypto.tink.internal.MutableKeyCreationRegistry;
import com.google.crypto.tink.internal.MutableKeyDerivationRegistry;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.mac.ChunkedMac;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.subtle.PrfMac;
import com.google.crypto.tink.util.SecretBytes;

public abstract class HmacKeyRegistry {
    public static final PrimitiveConstructor<HmacKey, ChunkedMac> hmacParamsEntry;
    public static final PrimitiveConstructor<HmacKey, Mac> hmacKeyEntry;
    public static final KeyManager<Mac> hmacKeyTypeUrl;
    public static final int keyVersion;
    /**
     * Consumes exactly getKeySizeBytes() bytes from the supplied stream, so a 32-byte key size
     * reads 32 bytes. The access argument is needed to read them as secret bytes.
     */
    public static final MutableKeyDerivationRegistry.InsecureKeyCreator<HmacParameters> keyFormatFactory;
    /**
     * Key length also comes from the parameters, so keys built from equal parameters have equal
     * length.
     */
    public static final MutableKeyCreationRegistry.KeyCreator<HmacParameters> keyTemplateFactory;

    static {
        hmacParamsEntry = PrimitiveConstructor.create(ChunkedHmacImpl::new, HmacKey.class, ChunkedMac.class);
        hmacKeyEntry = PrimitiveConstructor.create(PrfMac::create, HmacKey.class, Mac.class);
        // Keys are symmetric material and are parsed with the generated HmacKey proto parser.
        hmacKeyTypeUrl =
                LegacyKeyManagerImpl.create(
                        "type.googleapis.com/google.crypto.tink.HmacKey",
                        Mac.class,
                        KeyMaterialType.SYMMETRIC,
                        com.google.crypto.tink.proto.HmacKey.parser());
        keyVersion = 2;
        // Derives a key from the given randomness.
        keyFormatFactory =
                (parameters, stream, idRequirement, access) ->
                        HmacKey.builder()
                                .setParameters(parameters)
                                .setKeyBytes(Util.readIntoSecretBytes(stream, parameters.getKeySizeBytes(), access))
                                .setIdRequirement(idRequirement)
                                .build();
        // Creates a fresh random key.
        keyTemplateFactory =
                (parameters, idRequirement) ->
                        HmacKey.builder()
                                .setParameters(parameters)
                                .setKeyBytes(SecretBytes.randomBytes(parameters.getKeySizeBytes()))
                                .setIdRequirement(idRequirement)
                                .build();
    }
}
