/*
 * Builds empty enum-keyed collections for Gson: kind 0 yields an EnumMap and any other kind an
 * EnumSet, keyed by the enum class taken from the first type argument of the stored type. A raw
 * type or a non-class argument is passed to the error helper with an EnumMap or EnumSet message,
 * and null is returned if that helper returns.
 */
package app.core;

import com.google.gson.internal.ObjectConstructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionConstructor implements ObjectConstructor {
    public final int kind;
    public final Type type;

    public EnumCollectionConstructor(Type type, int i) {
        this.kind = i;
        this.type = type;
    }

    @Override // app.core.ObjectConstructor
    public final Object construct() {
        switch (this.kind) {
            case 0:
                Type type2 = this.type;
                if (type2 instanceof ParameterizedType) {
                    // For EnumMap<K, V> the first argument is the key type, so EnumMap<TimeUnit,
                    // String> yields TimeUnit.class.
                    Type type = ((ParameterizedType) type2).getActualTypeArguments()[0];
                    if (type instanceof Class) {
                        return new EnumMap((Class) type);
                    }
                    ChaCha20Poly1305Serializer.throwWithObjectAndMessage(type2, "Invalid EnumMap type: ");
                } else {
                    ChaCha20Poly1305Serializer.throwWithObjectAndMessage(type2, "Invalid EnumMap type: ");
                }
                return null;
            default:
                Type type3 = this.type;
                if (type3 instanceof ParameterizedType) {
                    // A type variable or wildcard, as in EnumSet<E>, is not a Class and takes the
                    // error path.
                    Type type = ((ParameterizedType) type3).getActualTypeArguments()[0];
                    if (type instanceof Class) {
                        return EnumSet.noneOf((Class) type);
                    }
                    ChaCha20Poly1305Serializer.throwWithObjectAndMessage(type3, "Invalid EnumSet type: ");
                } else {
                    ChaCha20Poly1305Serializer.throwWithObjectAndMessage(type3, "Invalid EnumSet type: ");
                }
                return null;
        }
    }
}
