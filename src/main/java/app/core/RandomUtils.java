/*
 * Static helpers that draw uniformly from a SecureRandom. randomBits returns a non-negative
 * BigInteger of at most the given bit length. randomRange builds on it to draw from an inclusive
 * range, either by shifting the range to start at zero or by rejection sampling.
 */
package app.core;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class RandomUtils {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);

    static {
        BigInteger.valueOf(2L);
        BigInteger.valueOf(3L);
        new BigInteger("8138e8a0fcf3a4e84a771d40fd305d7f4aa59306d7251de54d98af8fe95729a1f73d893fa424cd2edc8636a6c3285e022b0e3866a565ae8108eed8591cd4fe8d2ce86165a978d719ebf647f362d33fca29cd179fb42401cbaf3df0c614056f9c8f3cfd51e474afb6bc6974f78db8aba8e9e517fded658591ab7502bd41849462f",
                16);
        BigInteger.valueOf(743L).bitLength();
    }

    public static BigInteger randomBits(int bitLength, SecureRandom rnd) {
        if (bitLength < 1) {
            Errors.fail("bitLength must be at least 1");
            return null;
        }

        // Rounds up to whole bytes and masks off the extra high bits. For example, bitLength 10
        // gives 2 bytes, xBits 6 and a mask of 255>>>6 = 3, so the value lies in 0..1023.
        int byteLength = (bitLength + 7) / 8;
        byte[] rndBytes = new byte[byteLength];
        rnd.nextBytes(rndBytes);

        // strip off any excess bits in the MSB
        int xBits = 8 * byteLength - bitLength;
        rndBytes[0] &= (byte) (255 >>> xBits);

        return new BigInteger(1, rndBytes);
    }

    public static BigInteger randomRange(
            BigInteger min,
            BigInteger max,
            SecureRandom rnd) {
        int cmp = min.compareTo(max);
        if (cmp >= 0) {
            if (cmp > 0) {
                Errors.fail("'min' may not be greater than 'max'");
                return null;
            }
            return min;
        }

        // When min is large relative to max, most draws of max.bitLength() bits would fall below
        // min, so the range is shifted. For example, min 1000 and max 1023 draws from 0..23 and
        // adds 1000.
        if (min.bitLength() > max.bitLength() / 2) {
            return randomRange(ZERO, max.subtract(min), rnd).add(min);
        }

        for (int i = 0; i < 1000; ++i) {
            BigInteger x = randomBits(max.bitLength(), rnd);
            if (x.compareTo(min) >= 0 && x.compareTo(max) <= 0) {
                return x;
            }
        }

        // fall back to a faster (restricted) method
        return randomBits(max.subtract(min).bitLength() - 1, rnd).add(min);
    }
}
