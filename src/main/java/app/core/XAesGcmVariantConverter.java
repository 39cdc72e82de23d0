package app.core;

import com.google.crypto.tink.aead.XAesGcmParameters.Variant;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/** Maps X-AES-GCM variants to proto output prefix types and back. */
public final class XAesGcmVariantConverter {
    private XAesGcmVariantConverter() {
    }

    public static OutputPrefixType toOutputPrefixType(Variant variant) {
        if (Variant.TINK.equals(variant)) {
            return OutputPrefixType.TINK;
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
            case RAW:
                return Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
    }
}
