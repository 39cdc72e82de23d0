package app.core;

import com.google.crypto.tink.aead.XAesGcmParameters.Variant;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

/** An X-AES-GCM key: parameters, secret key bytes (a tagged holder) and id. */
public final class XAesGcmKey extends ExecutionContext {
    public final XAesGcmParams parameters;
    public final BackupTaskHolder keyBytes;
    public final Bytes outputPrefix;
    public final Integer idRequirement;

    private XAesGcmKey(XAesGcmParams parameters, BackupTaskHolder keyBytes, Bytes outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    public static XAesGcmKey create(XAesGcmParams parameters, BackupTaskHolder keyBytes, Integer idRequirement) throws GeneralSecurityException {
        boolean tink = parameters.variant == Variant.TINK;
        if (tink && idRequirement == null) {
            throw new GeneralSecurityException("For given Variant TINK the value of idRequirement must be non-null");
        }
        if (!tink && idRequirement != null) {
            throw new GeneralSecurityException("For given Variant NO_PREFIX the value of idRequirement must be null");
        }
        return new XAesGcmKey(parameters, keyBytes, XChaCha20Key.outputPrefix(tink, false, idRequirement), idRequirement);
    }
}
