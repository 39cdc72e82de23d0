/*
 * A byte sequence fixed at 47 bytes over the wrapped array. byteAt checks bounds, while
 * unsafeByteAt does not.
 */
package app.core;

public final class FixedLengthBytes extends AbstractBytes {
    public FixedLengthBytes(byte[] bArr) {
        super(bArr);
    }

    @Override // app.core.AbstractBytes
    public final byte byteAt(int index) {
        // One test covers both bounds. For an index from 0 to 46, both 46-index and index are
        // non-negative, so their OR is too. A negative index, or 47 (which gives -1), sets the
        // sign bit.
        if ((47 - (index + 1) | index) >= 0) {
            return this.bytes[index];
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(StringUtils2.prefixed(index, "Index < 0: "));
        }
        throw new ArrayIndexOutOfBoundsException(StringUtils2.infixed(index, "Index > length: ", ", 47"));
    }

    @Override // app.core.AbstractBytes
    public final byte unsafeByteAt(int index) {
        return this.bytes[index];
    }

    @Override // app.core.AbstractBytes
    public final int length() {
        return 47;
    }
}
