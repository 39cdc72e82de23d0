package app.core;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** The platform's ChaCha20-Poly1305 cipher; throws when the platform has none. */
public final class ChaChaCipherProvider {
    private ChaChaCipherProvider() {
    }

    public static Cipher get() throws GeneralSecurityException {
        return Cipher.getInstance("ChaCha20-Poly1305");
    }
}
