package app.core;

/** The secret half of a SPHINCS+ private key: the secret seed and the PRF key, n bytes each. */
public final class ScalarPair {
    public final byte[] seed;
    public final byte[] prf;

    public ScalarPair(byte[] seed, byte[] prf) {
        this.seed = seed;
        this.prf = prf;
    }
}
