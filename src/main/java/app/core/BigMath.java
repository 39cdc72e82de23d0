package app.core;

import java.math.BigInteger;

/** Products of the big integers that BigDecimalParser and BigPowers build. */
public final class BigMath {
    private BigMath() {
    }

    public static BigInteger multiply(BigInteger a, BigInteger b) {
        return a.multiply(b);
    }
}
