/*
 * ParameterizedType built from a raw class, an optional owner and type arguments, each
 * canonicalized through TypeUtils on construction. Equality and the string form are delegated to
 * TypeUtils, and any ParameterizedType implementation can compare equal to it.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

@SuppressWarnings("serial")
public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {

    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class<?> rawType, Type... typeArguments) {
        Objects.requireNonNull(rawType);

        // An owner is required only for a non-static member class. Top-level classes, static
        // nested classes and classes with no declaring class may pass null.
        boolean isRawTypeOwnerless
                = Modifier.isStatic(rawType.getModifiers()) || rawType.getDeclaringClass() == null;
        if (ownerType == null && !isRawTypeOwnerless) {
            ErrorLogger.fail(rawType, "Must specify owner type for ");
        }

        this.ownerType = ownerType == null ? null : TypeUtils.canonicalize(ownerType);
        this.rawType = TypeUtils.canonicalize(rawType);

        // The arguments are cloned, so later changes to the caller's array are not seen. Each
        // argument must be non-null and must pass checkTypeArgument before it is canonicalized.
        this.typeArguments = typeArguments.clone();
        for (int i = 0, c = this.typeArguments.length; i < c; i++) {
            Objects.requireNonNull(this.typeArguments[i]);
            TypeUtils.checkTypeArgument(this.typeArguments[i]);
            this.typeArguments[i] = TypeUtils.canonicalize(this.typeArguments[i]);
        }
    }

    @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass"})
    @Override
    public final boolean equals(Object object) {
        return object instanceof ParameterizedType
                && TypeUtils.typesEqual(this, (ParameterizedType) object);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments through it.
        return typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return ownerType;
    }

    @Override
    public final Type getRawType() {
        return rawType;
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode gives 0 for a null owner, so owner-less types still hash.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (
                Objects.hashCode(ownerType));
    }

    /**
     * Returns a type string like {@code com.google.Foo<java.lang.String>}. Owner type is not
     * included.
     */
    @Override
    public final String toString() {
        int length = typeArguments.length;
        if (length == 0) {
            return TypeUtils.typeToString(rawType);
        }
        // Reserves about 30 characters per type; two arguments give an initial capacity of 90.
        StringBuilder stringBuilder = new StringBuilder((length + 1) * 30);
        stringBuilder.append(TypeUtils.typeToString(rawType)).append("<")
                .append(TypeUtils.typeToString(typeArguments[0]));
        for (int i = 1; i < length; i++) {
            stringBuilder.append(", ").append(TypeUtils.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
