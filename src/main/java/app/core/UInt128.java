package app.core;

/**
 * An unsigned 128-bit value as two 64-bit halves.
 */
public final class UInt128 {
    public final long high;
    public final long low;

    public UInt128(long high, long low) {
        this.high = high;
        this.low = low;
    }

    /**
     * Full unsigned product of two 64-bit values, built from 32-bit halves.
     */
    public static UInt128 multiply(long x, long y) {
        long x0 = x & 0xffffffffL, x1 = x >>> 32;
        long y0 = y & 0xffffffffL, y1 = y >>> 32;
        long p00 = x0 * y0;
        long p01 = x0 * y1;
        long p10 = x1 * y0;
        long p11 = x1 * y1;
        long middle = (p00 >>> 32) + (p01 & 0xffffffffL) + (p10 & 0xffffffffL);
        long high = p11 + (p01 >>> 32) + (p10 >>> 32) + (middle >>> 32);
        return new UInt128(high, x * y);
    }
}
