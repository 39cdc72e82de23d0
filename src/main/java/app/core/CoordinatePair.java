package app.core;

/** The public half of a SPHINCS+ key: the public seed and the tree root, n bytes each. */
public final class CoordinatePair {
    public final int kind;
    public final byte[] seed;
    public final byte[] root;

    public CoordinatePair(int kind, byte[] seed, byte[] root) {
        this.kind = kind;
        this.seed = seed;
        this.root = root;
    }
}
