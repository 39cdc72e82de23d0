package app.core;

/** A SPHINCS+ parameter set: its spec gives n, the byte size of each of the key's parts. */
public final class KeyParameters {
    public final Spec spec;

    public KeyParameters(int n) {
        this.spec = new Spec(n);
    }

    public static final class Spec {
        private final int n;

        public Spec(int n) {
            this.n = n;
        }

        public int getSize() {
            return n;
        }
    }
}
