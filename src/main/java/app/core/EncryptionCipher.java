package app.core;

/** SMB 3.x encryption cipher ids. */
public enum EncryptionCipher {
    AES_128_CCM(1),
    AES_128_GCM(2),
    AES_256_CCM(3),
    AES_256_GCM(4);

    public final long value;

    EncryptionCipher(long value) {
        this.value = value;
    }
}
