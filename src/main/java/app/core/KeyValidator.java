package app.core;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import java.security.GeneralSecurityException;

/**
 * Refuses ChaCha20 keys while only FIPS algorithms may be used.
 */
public final class KeyValidator {
    private KeyValidator() {
    }

    public static void validate(byte[] key) throws GeneralSecurityException {
        if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
            throw new GeneralSecurityException("Can not use ChaCha20Poly1305 in FIPS-mode.");
        }
    }
}
