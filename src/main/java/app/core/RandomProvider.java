package app.core;

import java.util.Random;

/** Hands out a random generator, and draws values from it. */
public abstract class RandomProvider {
    public abstract Random getRandom();

    /** A value from 0.0 up to, but not including, 1.0. */
    public double nextDouble2() {
        return getRandom().nextDouble();
    }

    /** A value from 0 up to, but not including, 10^16. */
    public long nextLong2() {
        return (getRandom().nextLong() >>> 1) % 10000000000000000L;
    }
}
