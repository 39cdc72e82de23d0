package app.core;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/** The shared memory accessor over sun.misc.Unsafe, used for message fields reached by offset. */
public final class UnsafeAccess {
    public static final UnsafeMemoryAccessor memoryAccessor = new UnsafeMemoryAccessor(loadUnsafe(), 1);

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object getObject(long offset, Object target) {
        return memoryAccessor.getObject(offset, target);
    }

    public static void putObject(long offset, Object target, Object value) {
        memoryAccessor.unsafe.putObject(target, offset, value);
    }
}
