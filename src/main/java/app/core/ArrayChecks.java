package app.core;

/**
 * Range checks on arrays.
 */
public final class ArrayChecks {
    /** Throws when [offset, offset + count) does not lie inside an array of size. */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }
}
