package app.core;

/** A length with the flag byte that goes with it. */
public class ContentLength {
    public final int length;
    public final byte flags;

    public ContentLength(int length, byte flags) {
        this.length = length;
        this.flags = flags;
    }
}
