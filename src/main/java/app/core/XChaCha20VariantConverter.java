package app.core;

import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters.Variant;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/** Maps XChaCha20-Poly1305 variants to proto output prefix types and back. */
public final class XChaCha20VariantConverter {
    private XChaCha20VariantConverter() {
    }

    public static OutputPrefixType toOutputPrefixType(Variant variant) {
        if (Variant.TINK.equals(variant)) {
            return OutputPrefixType.TINK;
        }
        if (Variant.CRUNCHY.equals(variant)) {
            return OutputPrefixType.CRUNCHY;
        }
        if (Variant.NO_PREFIX.equals(variant)) {
            return OutputPrefixType.RAW;
        }
        throw new IllegalStateException("Unable to serialize variant: " + variant);
    }

    public static Variant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return Variant.TINK;
            case CRUNCHY:
            case LEGACY:
                return Variant.CRUNCHY;
            case RAW:
                return Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
    }
}
