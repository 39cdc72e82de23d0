/*
 * A byte sequence over an array whose logical length may be shorter than the array. The length is
 * checked against the array size once, at construction. byteAt then bounds-checks each index
 * against that length, while internalByteAt skips the check.
 */
package app.core;

public final class LiteralByteString extends ByteSequence {
    public final int length;

    public LiteralByteString(int length, byte[] bytes) {
        super(bytes);
        ByteSequence.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int size = this.length;
        // negative when index < 0 or index >= size
        if (((size - (index + 1)) | index) < 0) {
            // With size 4, index 4 gives (4 - 5) | 4 = -1 and throws. Index 3 gives 0 | 3 = 3 and
            // is read.
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(StringUtils2.prefixInt(index, "Index < 0: "));
            } else {
                throw new ArrayIndexOutOfBoundsException(ValueConverter.joinWithIndices(index, size, "Index > length: ", ", "));
            }
        } else {
            return this.bytes[index];
        }
    }

    @Override
    public final byte internalByteAt(int index) {
        // Callers must already know the index is in range, since only the array's own bounds are
        // enforced.
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
