package app.core;

/**
 * AES-GCM parameters; sizes in bytes.
 */
public final class GcmParameters {
    public final int keySize;
    public final int ivSize;
    public final int tagSize;
    public final ProductBuilder variant;

    public GcmParameters(int keySize, int ivSize, int tagSize, ProductBuilder variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
