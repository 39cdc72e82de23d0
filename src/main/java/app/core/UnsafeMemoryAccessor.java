/*
 * Implements the UnsafeBase accessors for booleans, bytes, floats and doubles. mode is stored, but
 * both branches of every switch do the same thing. Byte and boolean access goes to UnsafeBytes'
 * big- or little-endian helper according to its bigEndian flag. Floats and doubles are moved as
 * raw int or long bit patterns through the inherited getInt/putInt and getLong/putLong.
 * supportsUnalignedAccess reports false.
 */
package app.core;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeBase {
    /**
     * Selector for the switches below, though its value does not change behaviour in any method
     * shown.
     */
    public final int mode;

    public UnsafeMemoryAccessor(Unsafe val, int kind) {
        super(val);
        mode = kind;
    }

    @Override
    public final boolean getBoolean(long j, Object obj) {
        switch (mode) {
            case 0:
                return UnsafeBytes.bigEndian ? UnsafeBytes.getByteBigEndian(j, obj) != 0 : UnsafeBytes.getByteLittleEndian(j, obj) != 0;
            default:
                return UnsafeBytes.bigEndian ? UnsafeBytes.getByteBigEndian(j, obj) != 0 : UnsafeBytes.getByteLittleEndian(j, obj) != 0;
        }
    }

    @Override
    public final byte getByte(long j, Object obj) {
        switch (mode) {
            case 0:
                return UnsafeBytes.bigEndian ? UnsafeBytes.getByteBigEndian(j, obj) : UnsafeBytes.getByteLittleEndian(j, obj);
            default:
                return UnsafeBytes.bigEndian ? UnsafeBytes.getByteBigEndian(j, obj) : UnsafeBytes.getByteLittleEndian(j, obj);
        }
    }

    @Override
    public final double getDouble(long j, Object obj) {
        switch (mode) {
            case 0:
                return Double.longBitsToDouble(getLong(j, obj));
            default:
                return Double.longBitsToDouble(getLong(j, obj));
        }
    }

    @Override
    public final float getFloat(long j, Object obj) {
        switch (mode) {
            case 0:
                return Float.intBitsToFloat(getInt(j, obj));
            default:
                return Float.intBitsToFloat(getInt(j, obj));
        }
    }

    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        switch (mode) {
            case 0:
                if (UnsafeBytes.bigEndian) {
                    UnsafeBytes.putByteBigEndian(obj, j, (byte) (z ? 1 : 0));
                } else {
                    UnsafeBytes.putByteLittleEndian(obj, j, (byte) (z ? 1 : 0));
                }
                break;
            default:
                if (UnsafeBytes.bigEndian) {
                    UnsafeBytes.putByteBigEndian(obj, j, (byte) (z ? 1 : 0));
                } else {
                    UnsafeBytes.putByteLittleEndian(obj, j, (byte) (z ? 1 : 0));
                }
                break;
        }
    }

    @Override
    public final void putByte(Object obj, long j, byte b) {
        switch (mode) {
            case 0:
                if (UnsafeBytes.bigEndian) {
                    UnsafeBytes.putByteBigEndian(obj, j, b);
                    return;
                } else {
                    UnsafeBytes.putByteLittleEndian(obj, j, b);
                    return;
                }
            default:
                if (UnsafeBytes.bigEndian) {
                    UnsafeBytes.putByteBigEndian(obj, j, b);
                    return;
                } else {
                    UnsafeBytes.putByteLittleEndian(obj, j, b);
                    return;
                }
        }
    }

    @Override
    public final void putDouble(Object obj, long j, double d) {
        switch (mode) {
            case 0:
                // Stores the double's bit pattern with doubleToLongBits through putLong, which
                // takes object, offset, then value.
                putLong(obj, j, Double.doubleToLongBits(d));
                return;
            default:
                putLong(obj, j, Double.doubleToLongBits(d));
                return;
        }
    }

    @Override
    public final void putFloat(Object obj, long j, float f) {
        switch (mode) {
            case 0:
                // putInt takes the value first, then offset and object, unlike putLong in
                // putDouble above.
                putInt(Float.floatToIntBits(f), j, obj);
                return;
            default:
                putInt(Float.floatToIntBits(f), j, obj);
                return;
        }
    }

    @Override
    public final boolean supportsUnalignedAccess() {
        switch (mode) {
            case 0:
                return false;

            default:
                return false;
        }
    }

}
