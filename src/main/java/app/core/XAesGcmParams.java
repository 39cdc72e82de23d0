package app.core;

import com.google.crypto.tink.aead.XAesGcmParameters.Variant;

import java.security.GeneralSecurityException;

/** X-AES-GCM key parameters: output prefix variant and salt size (8 to 12 bytes). */
public final class XAesGcmParams {
    public final Variant variant;
    public final int saltSize;

    private XAesGcmParams(Variant variant, int saltSize) {
        this.variant = variant;
        this.saltSize = saltSize;
    }

    public static XAesGcmParams create(Variant variant, int saltSize) throws GeneralSecurityException {
        if (saltSize < 8 || saltSize > 12) {
            throw new GeneralSecurityException("Salt size must be between 8 and 12 bytes");
        }
        return new XAesGcmParams(variant, saltSize);
    }
}
