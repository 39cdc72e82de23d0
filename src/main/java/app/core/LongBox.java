package app.core;

/**
 * One 64-bit value.
 */
public final class LongBox {
    public final long value;

    public LongBox(long value) {
        this.value = value;
    }
}
