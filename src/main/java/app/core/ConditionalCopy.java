package app.core;

/**
 * Constant-time conditional copy of field elements: the copy happens or not without a branch on
 * the secret condition.
 */
public final class ConditionalCopy {
    private ConditionalCopy() {
    }

    /** Copies src into dst when flag is 1 and leaves dst as it is when flag is 0. */
    public static void copyIf(int flag, long[] dst, long[] src) {
        long mask = -(long) flag;
        for (int i = 0; i < dst.length; i++) {
            dst[i] ^= (dst[i] ^ src[i]) & mask;
        }
    }
}
