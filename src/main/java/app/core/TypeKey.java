/*
 * Hashable key for a reflective Type. It canonicalizes the type once, caches its raw class and
 * hash, and treats two keys as equal when TypeUtils.typesEqual accepts their canonical forms.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.Objects;

public class TypeKey<T> {
    public final int hash;
    public final Type runtimeType;
    public final Class rawType;

    public TypeKey(Type type) {
        Objects.requireNonNull(type);
        this.runtimeType = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.runtimeType);
        // Computed once from the canonical type; hashCode returns this cached value.
        this.hash = this.runtimeType.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeKey && TypeUtils.typesEqual(this.runtimeType, ((TypeKey)o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.runtimeType);
    }
}
