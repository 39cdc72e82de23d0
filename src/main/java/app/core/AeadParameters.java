package app.core;

/**
 * AES-CTR-HMAC AEAD parameters: both key sizes in bytes and the output prefix variant.
 */
public final class AeadParameters {
    public final int aesKeySize;
    public final int hmacKeySize;
    public final AlgorithmOption variant;

    public AeadParameters(int aesKeySize, int hmacKeySize, AlgorithmOption variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.variant = variant;
    }

    /** Only keys without an output prefix go without an id. */
    public boolean hasIdRequirement() {
        return this.variant != AlgorithmOption.NO_PREFIX;
    }
}
