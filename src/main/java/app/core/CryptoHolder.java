package app.core;

/** The crypto object of an authentication: a Signature, Cipher, Mac or IdentityCredential, at most one set. */
public final class CryptoHolder {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CryptoHolder(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
