/*
 * Holds shared BigInteger constants and a guard that rejects null or any candidate below 2.
 */
package app.core;

import java.math.BigInteger;

/**
 * Checks on BigInteger candidates.
 */
public abstract
class BigIntChecks
{
    public static final BigInteger ONE = BigInteger.valueOf(1L);

    public static final BigInteger TWO = BigInteger.valueOf(2L);

    static {
        BigInteger.valueOf(3L);
    }

    public static
    void checkCandidate(BigInteger candidate) {
        // signum() < 1 rejects zero and negatives, and bitLength() < 2 then rejects 1, so 2 is the
        // smallest value accepted.
        if ((candidate == null) || (candidate.signum() < 1) || (candidate.bitLength() < 2)) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("'candidate' must be non-null and >= 2");
        }
    }
}
