package app.core;

import java.lang.reflect.Field;

public final class EnumValues {
    /** The constant of type whose public "value" field equals value, else defaultValue. */
    public static Object valueOf(long value, Class<? extends Enum<?>> type, Object defaultValue) {
        try {
            Field field = type.getField("value");
            for (Enum<?> constant : type.getEnumConstants()) {
                if (((Number) field.get(constant)).longValue() == value) {
                    return constant;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no value field", e);
        }
        return defaultValue;
    }
}
