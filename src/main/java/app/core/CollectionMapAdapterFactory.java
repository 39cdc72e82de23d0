/*
 * Gson TypeAdapterFactory that builds adapters for Collection types when kind is 0 and for Map
 * types for any other kind. It returns null for raw types it does not handle, so Gson asks other
 * factories. Element, key and value adapters come from the Gson instance and are wrapped in
 * AdapterWrapper with their declared types. The container instance comes from the
 * ConstructorConstructor for the requested type.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapAdapterFactory implements TypeAdapterFactory {
    /**
     * 0 selects collection handling; every other value selects map handling.
     */
    public final int kind;
    public final ConstructorConstructor constructorFactory;

    public CollectionMapAdapterFactory(ConstructorConstructor constructorFactory, int i) {
        this.kind = i;
        this.constructorFactory = constructorFactory;
    }

    @Override
    public final TypeAdapter create(Gson config, TypeToken typeToken) {
        int kind = this.kind;
        ConstructorConstructor constructorFactory = this.constructorFactory;
        Type type = Object.class;
        TypeAdapter typeAdapter = null;
        switch (kind) {
            case 0:
                break;
            default:
                Type runtimeType = typeToken.getType();
                Class cls = typeToken.getRawType();
                if (!Map.class.isAssignableFrom(cls)) {
                    return null;
                }
                Type[] typeArguments;
                // Properties always maps String to String. Other maps take key and value types
                // from the declared type, falling back to Object for both when the result is not
                // parameterized.
                if (Properties.class.isAssignableFrom(cls)) {
                    typeArguments = new Type[]{String.class, String.class};
                } else {
                    Type q = $Gson$Types.newParameterizedTypeWithOwner(null, Map.class, $Gson$Types.getMapKeyAndValueTypes(runtimeType, cls));
                    if (q instanceof ParameterizedType) {
                        typeArguments = ((ParameterizedType) q).getActualTypeArguments();
                    } else {
                        typeArguments = new Type[]{type, type};
                    }
                }
                Type keyType = typeArguments[0];
                Type valueType = typeArguments[1];
                // Boolean keys use Gson's BOOLEAN_AS_STRING adapter, because JSON object member
                // names are strings.
                if (keyType == Boolean.TYPE || keyType == Boolean.class) {
                    typeAdapter = TypeAdapters.BOOLEAN_AS_STRING;
                } else {
                    typeAdapter = config.getAdapter(TypeToken.get(keyType));
                }
                AdapterWrapper keyAdapter = new AdapterWrapper(config, typeAdapter, keyType);
                TypeAdapter valueAdapter = config.getAdapter(TypeToken.get(valueType));
                typeAdapter = new MapAdapter(keyAdapter, new AdapterWrapper(config, valueAdapter, valueType), constructorFactory.get(typeToken));
                return typeAdapter;
        }
        Type runtimeType = typeToken.getType();
        Class cls2 = typeToken.getRawType();
        if (!Collection.class.isAssignableFrom(cls2)) {
            return null;
        }
        // Example: List<Long> gives element type Long, while a raw List gives Object.
        Type q2 = $Gson$Types.newParameterizedTypeWithOwner(null, Collection.class, $Gson$Types.getCollectionElementType(runtimeType, cls2));
        if (q2 instanceof ParameterizedType) {
            type = ((ParameterizedType) q2).getActualTypeArguments()[0];
        }
        return new CollectionAdapter(new AdapterWrapper(config, config.getAdapter(TypeToken.get(type)), type), constructorFactory.get(typeToken));
    }
}
