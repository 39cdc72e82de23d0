package app.core;

import java.nio.ByteOrder;

/** Byte access built on aligned int access, for runtimes without byte-wise Unsafe calls. */
public final class UnsafeBytes {
    public static final boolean bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    public static byte getByteBigEndian(long offset, Object target) {
        return (byte) (UnsafeAccess.memoryAccessor.getInt(offset & -4, target) >>> ((int) ((~offset) & 3) << 3));
    }

    public static byte getByteLittleEndian(long offset, Object target) {
        return (byte) (UnsafeAccess.memoryAccessor.getInt(offset & -4, target) >>> ((int) (offset & 3) << 3));
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        int shift = ((~((int) offset)) & 3) << 3;
        putIntByte(target, offset, value, shift);
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        int shift = (((int) offset) & 3) << 3;
        putIntByte(target, offset, value, shift);
    }

    private static void putIntByte(Object target, long offset, byte value, int shift) {
        long aligned = offset & -4;
        int word = UnsafeAccess.memoryAccessor.getInt(aligned, target);
        word = (word & ~(255 << shift)) | ((value & 255) << shift);
        UnsafeAccess.memoryAccessor.putInt(word, aligned, target);
    }
}
