package app.core;

public final class Boxes {
    /** Rounds size up so that it sits align bytes past an 8-byte boundary. */
    public static int align8(int size, int align) {
        int rem = size % 8 - align;
        if (rem == 0) {
            return size;
        }
        if (rem < 0) {
            rem += 8;
        }
        return size + 8 - rem;
    }
}
