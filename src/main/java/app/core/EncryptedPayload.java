/*
 * Holds key, IV, tag and salt arrays, each passed through Arrays2.copy. The parameters go to the
 * superclass with the flag true.
 */
package app.core;

public final class EncryptedPayload extends BodyBase {
    public final byte[] iv;
    public final byte[] key;
    public final byte[] salt;
    public final byte[] tag;

    public EncryptedPayload(ParameterSet parameters, byte[] key, byte[] iv, byte[] tag, byte[] salt) {
        super(parameters, true);
        this.key = Arrays2.copy(key);
        this.iv = Arrays2.copy(iv);
        this.tag = Arrays2.copy(tag);
        this.salt = Arrays2.copy(salt);
    }
}
