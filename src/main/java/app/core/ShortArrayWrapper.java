/*
 * Stores the result of Arrays2.copyOf on the given shorts, built on Base(0, true).
 */
package app.core;

public final class ShortArrayWrapper extends Base {
    public final short[] shorts;

    public ShortArrayWrapper(short[] values) {
        super(0, true);
        this.shorts = Arrays2.copyOf(values);
    }
}
