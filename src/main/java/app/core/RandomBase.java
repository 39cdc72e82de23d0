/*
 * Abstract random source: subclasses supply raw longs and doubles, and from these this class
 * derives a decimal-bounded long and a double in [0, 1). The static randomSource uses LegacyRandom
 * when DeviceSdk.sdkInt is known and below 34, and ThreadLocalRandomProvider otherwise.
 */
package app.core;

public abstract class RandomBase {

    public static final RandomProvider randomSource;
    public static final RandomInstance RANDOM_INSTANCE = new RandomInstance();

    static {
        Integer sdk = DeviceSdk.sdkInt;
        randomSource = (sdk != null && sdk < 34) ? new LegacyRandom() : new ThreadLocalRandomProvider();
    }

    public RandomBase() {
    }

    public abstract long nextLongRaw();

    public abstract double nextDoubleRaw();

    /**
     * Drops the sign bit, takes the remainder mod 10^16, and retries while l - l0 + (10^16 - 1)
     * overflows to negative. That overflow happens only in the final partial block of 10^16
     * values, so every result in 0 to 10^16 - 1 is equally likely.
     */
    public long nextLongDecimal() {
        while (true) {
            long l = nextLongRaw() >>> 1;
            long l0 = l % 10000000000000000L;
            if (l - l0 + 9999999999999999L >= 0L) return l0;
        }
    }

    public double nextDouble() {
        return computeDouble();
    }

    public double computeDouble() {
        double res;
        if (Double.isInfinite(1.0)
                && Math.abs(0.0) <= Double.MAX_VALUE
                && Math.abs(1.0) <= Double.MAX_VALUE) {
            double raw = nextDoubleRaw();
            double divisor = 2;
            double half = ((1.0 / divisor) - (0.0 / divisor)) * raw;
            res = 0.0 + half + half;
        } else {
            res = 0.0 + nextDoubleRaw() * 1.0;
        }

        // Clamps the result so it stays below 1.0, returning the largest double smaller than 1.
        if ((res >= 1.0)) return Math.nextAfter(1.0, Double.NEGATIVE_INFINITY);

        return res;
    }

    public RandomBase(int i) {
    }
}
