package app.core;

public class ExecutionContext {
    /**
     * The Dilithium NTT twiddle factors in Montgomery form: ZETAS[i] = 2^32 * 1753^brv8(i) mod q
     * (q = 8380417, 1753 a 512th root of unity, brv8 the 8-bit bit reversal), centred on zero.
     */
    public static final int[] ZETAS = new int[256];

    static {
        final long q = 8380417;
        final long mont = (1L << 32) % q;
        for (int i = 0; i < 256; i++) {
            int exp = Integer.reverse(i) >>> 24;
            long z = mont;
            for (int e = 0; e < exp; e++) {
                z = z * 1753 % q;
            }
            ZETAS[i] = (int) (z > q / 2 ? z - q : z);
        }
    }
}
