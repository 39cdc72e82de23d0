package app.core;

/**
 * One block of a Buffer2: bytes [pos, limit) of data, linked in a circular list.
 */
public final class Segment {
    public static final int SIZE = 8192;
    public final byte[] data = new byte[SIZE];
    public int pos;
    public int limit;
    public Segment next;
    public Segment prev;
}
