package app.core;

import sun.misc.Unsafe;

/** Field and array access through sun.misc.Unsafe; byte-sized access is left to subclasses. */
public abstract class UnsafeBase {
    public final Unsafe unsafe;

    public UnsafeBase(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract boolean getBoolean(long offset, Object target);

    public abstract byte getByte(long offset, Object target);

    public abstract double getDouble(long offset, Object target);

    public abstract float getFloat(long offset, Object target);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract void putByte(Object target, long offset, byte value);

    public abstract void putDouble(Object target, long offset, double value);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract boolean supportsUnalignedAccess();

    public final int getInt(long offset, Object target) {
        return unsafe.getInt(target, offset);
    }

    public final void putInt(int value, long offset, Object target) {
        unsafe.putInt(target, offset, value);
    }

    public final long getLong(long offset, Object target) {
        return unsafe.getLong(target, offset);
    }

    public final void putLong(Object target, long offset, long value) {
        unsafe.putLong(target, offset, value);
    }

    public final Object getObject(long offset, Object target) {
        return unsafe.getObject(target, offset);
    }
}
