package app.core;

import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters.Variant;
import com.google.crypto.tink.internal.OutputPrefixUtil;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

/** An XChaCha20-Poly1305 key: parameters, secret key bytes (a tagged holder) and id. */
public final class XChaCha20Key extends ExecutionContext {
    public final XChaCha20Parameters parameters;
    public final BackupTaskHolder keyBytes;
    public final Bytes outputPrefix;
    public final Integer idRequirement;

    private XChaCha20Key(XChaCha20Parameters parameters, BackupTaskHolder keyBytes, Bytes outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    public static XChaCha20Key create(Variant variant, BackupTaskHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
        if (variant != Variant.NO_PREFIX && idRequirement == null) {
            throw new GeneralSecurityException("For given Variant " + variant + " the value of idRequirement must be non-null");
        }
        if (variant == Variant.NO_PREFIX && idRequirement != null) {
            throw new GeneralSecurityException("For given Variant NO_PREFIX the value of idRequirement must be null");
        }
        return new XChaCha20Key(new XChaCha20Parameters(variant), keyBytes, outputPrefix(variant == Variant.TINK, variant == Variant.CRUNCHY, idRequirement), idRequirement);
    }

    static Bytes outputPrefix(boolean tink, boolean legacy, Integer idRequirement) {
        if (tink) {
            return OutputPrefixUtil.getTinkOutputPrefix(idRequirement);
        }
        if (legacy) {
            return OutputPrefixUtil.getLegacyOutputPrefix(idRequirement);
        }
        return OutputPrefixUtil.EMPTY_PREFIX;
    }
}
