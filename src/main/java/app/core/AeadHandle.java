package app.core;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/** XChaCha20-Poly1305 AEAD whose ciphertexts start with the key's output prefix. */
public final class AeadHandle implements Aead {
    private final Aead aead;
    private final byte[] outputPrefix;

    public AeadHandle(byte[] key, byte[] outputPrefix) throws GeneralSecurityException {
        this.aead = new XChaCha20Poly1305(key);
        this.outputPrefix = outputPrefix;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] ciphertext = aead.encrypt(plaintext, associatedData);
        byte[] out = Arrays.copyOf(outputPrefix, outputPrefix.length + ciphertext.length);
        System.arraycopy(ciphertext, 0, out, outputPrefix.length, ciphertext.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (ciphertext.length < outputPrefix.length
                || !Arrays.equals(Arrays.copyOf(ciphertext, outputPrefix.length), outputPrefix)) {
            throw new GeneralSecurityException("Decryption failed (OutputPrefix mismatch).");
        }
        return aead.decrypt(Arrays.copyOfRange(ciphertext, outputPrefix.length, ciphertext.length), associatedData);
    }
}
