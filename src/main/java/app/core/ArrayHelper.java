package app.core;

/**
 * Range checks of array copies.
 */
public final class ArrayHelper {
    /** Length of the range [from, to); fails when from lies after to. */
    public static int rangeLength(int from, int to) {
        int length = to - from;
        if (length < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        return length;
    }
}
