package app.core;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/** Finds the Unsafe instance in Unsafe's own static fields. */
public final class SecureAccessor {
    public static Unsafe loadInstance() throws IllegalAccessException {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(null);
            if (Unsafe.class.isInstance(value)) {
                return (Unsafe) value;
            }
        }
        return null;
    }
}
