/*
 * Converts between an IdentityCredential and the BiometricPrompt.CryptoObject that wraps it, in
 * both directions, with no other logic.
 */
package app.core;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

abstract public class BiometricCryptoBridge {
    public static BiometricPrompt.CryptoObject toCryptoObject(final IdentityCredential identityCredential) {
        return new BiometricPrompt.CryptoObject(identityCredential);
    }

    public static IdentityCredential fromCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
        return cryptoObject.getIdentityCredential();
    }
}
