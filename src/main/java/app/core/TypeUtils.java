package app.core;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/** Checks and compares reflection types; the type algebra is gson's. */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static void checkValue(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /** Type arguments may not be primitive. */
    public static void checkTypeArgument(Type type) {
        if (type instanceof Class && ((Class<?>) type).isPrimitive()) {
            throw new IllegalArgumentException("Primitive type is not allowed");
        }
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
