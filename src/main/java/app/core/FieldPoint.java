package app.core;

/**
 * An Ed25519 point in cached affine form: first = y + x, second = y - x, third = 2 * d * x * y,
 * each a field element of ten limbs.
 */
public final class FieldPoint {
    public final long[] first;
    public final long[] second;
    public final long[] third;

    /** The neutral point (1, 1, 0). */
    public FieldPoint() {
        this(new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new long[10]);
    }

    public FieldPoint(long[] first, long[] second, long[] third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** out = in * Z; Z is 1 for an affine point, so this copies in. */
    public void multiplyInto(long[] out, long[] in) {
        System.arraycopy(in, 0, out, 0, 10);
    }

    /** Takes other's coordinates when flag is 1, keeps these when it is 0, in constant time. */
    public void copyIf(FieldPoint other, int flag) {
        ConditionalCopy.copyIf(flag, first, other.first);
        ConditionalCopy.copyIf(flag, second, other.second);
        ConditionalCopy.copyIf(flag, third, other.third);
    }
}
