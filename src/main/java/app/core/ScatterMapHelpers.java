package app.core;

/** Sizes and the empty control group of the open-addressing maps (8 slots a group, 7/8 load). */
public final class ScatterMapHelpers {
    /** The control bytes of a map with no slots: a sentinel, then empty slots. */
    public static final long[] EMPTY_GROUP = {0x80808080808080FFL, -1L};

    /** Slots needed to hold {@code capacity} entries at the maximum load factor. */
    public static int unloadedCapacity(int capacity) {
        if (capacity == 7) {
            return 8;
        }
        return capacity + (capacity - 1) / 7;
    }

    /** The next value of the form 2^n - 1 at or above {@code n}. */
    public static int normalizeCapacity(int n) {
        return n > 0 ? -1 >>> Integer.numberOfLeadingZeros(n) : 0;
    }
}
