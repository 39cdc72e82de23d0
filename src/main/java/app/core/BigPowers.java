/*
 * Supplies exact powers of ten as BigInteger values. Small exponents come from a fixed table;
 * larger ones are built from a NavigableMap cache keyed by exponent, combined through
 * BigMath.multiply. fillPowerCache seeds that cache with spans that are multiples of 16, which
 * powerOfTenCached then reuses. multiplyHigh is a separate 64-bit helper.
 */
package app.core;

import java.math.BigInteger;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class BigPowers {
    /**
     * Holds 10^0 through 10^15, so the index equals the exponent.
     */
    public static final BigInteger[] POWERS_OF_TEN = new BigInteger[]{
            BigInteger.ONE, BigInteger.TEN, BigInteger.valueOf(100L), BigInteger.valueOf(1000L), BigInteger.valueOf(10000L), BigInteger.valueOf(100000L), BigInteger.valueOf(1000000L), BigInteger.valueOf(10000000L), BigInteger.valueOf(100000000L), BigInteger.valueOf(1000000000L), BigInteger.valueOf(10000000000L), BigInteger.valueOf(100000000000L), BigInteger.valueOf(1000000000000L), BigInteger.valueOf(10000000000000L), BigInteger.valueOf(100000000000000L), BigInteger.valueOf(1000000000000000L)
    };
    public static final BigInteger FIVE = BigInteger.valueOf(5L);
    public static final BigInteger TEN_POW_16 = BigInteger.valueOf(10000000000000000L);
    /**
     * Equals 5^16.
     */
    public static final BigInteger FIVE_POW_16 = BigInteger.valueOf(152587890625L);

    /**
     * The exponent must be non-negative. When it is at least 16 and a cache is given, the cache
     * needs a key at or below it, because floorEntry is not checked for null. Example: exponent 40
     * with 32 cached gives 10^32 times powerOfTen(8), which comes from the table.
     */
    public static BigInteger powerOfTen(NavigableMap cache, int exponent) {
        if (exponent >= POWERS_OF_TEN.length) {
            if (cache != null) {
                Map.Entry entry = cache.floorEntry(exponent);
                int floorKey = ((Integer) entry.getKey()).intValue();
                if (floorKey == exponent) {
                    BigInteger value = (BigInteger) entry.getValue();
                    return value;
                }

                BigInteger product = BigMath.multiply((BigInteger) entry.getValue(), powerOfTen(cache, exponent - floorKey));

                return product;
            }

            // 10^n == 5^n * 2^n
            BigInteger power = FIVE.pow(exponent).shiftLeft(exponent);
            return power;
        }

        return POWERS_OF_TEN[exponent];
    }

    public static BigInteger powerOfTenCached(TreeMap cache, int exponent) {
        // Rounds down to a multiple of 16, so 50 becomes 48 and the result is 10^48, not 10^50.
        exponent &= -16;
        Map.Entry entry = cache.floorEntry(exponent);
        int floorKey = ((Integer) entry.getKey()).intValue();
        BigInteger value = (BigInteger) entry.getValue();
        if (floorKey == exponent) {
            return value;
        } else {
            int diff = exponent - floorKey;
            BigInteger factor = (BigInteger) cache.get(diff);
            // A missing difference is computed recursively and memoized under its own exponent.
            if (factor == null) {
                factor = powerOfTenCached(cache, diff);
                cache.put(diff, factor);
            }

            value = BigMath.multiply(value, factor);

            return value;
        }
    }

    public static void fillPowerCache(TreeMap cache, int from, int to) {

        // Ranges of 18 or less are left to the table and to on-demand calls.
        if (to - from <= 18) {
            return;
        }

        // The split lies near the midpoint, moved so that to minus split is a multiple of 16.
        // Example: from 0 and to 100 give midpoint 50, and 50 rounded up to 64 gives split 36 and
        // span 64.
        int split = to - (to - (from + to >>> 1) + 15 >> 4 << 4);
        int span = to - split;
        if (!cache.containsKey(span)) {
            fillPowerCache(cache, from, split);
            fillPowerCache(cache, split, to);
            BigInteger add = powerOfTenCached(cache, span);
            cache.put(span, add);
        }
    }


    /**
     * Returns the high 64 bits of the unsigned 128-bit product of x and y, built from 32-bit
     * halves; the partial sums are grouped so that none exceeds 64 unsigned bits.
     */
    public static SmbFileInfo multiplyHigh(long x, long y) {
        long xLow = x & 4294967295L;
        long xHigh = x >>> 32;
        long yLow = y & 4294967295L;
        long yHigh = y >>> 32;
        long cross = yHigh * xLow;
        long middle = xHigh * yLow + (xLow * yLow >>> 32) + (cross & 4294967295L) >>> 32;
        return new SmbFileInfo(xHigh * yHigh + middle + (cross >>> 32));
    }
}
