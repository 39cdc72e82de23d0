package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapAdapterFactory implements x43 {
    public final int kind;
    public final ConstructorFactory constructorFactory;

    public CollectionMapAdapterFactory(ConstructorFactory constructorFactory, int i) {
        this.kind = i;
        this.constructorFactory = constructorFactory;
    }

    @Override
    public final w43 a(Config config, d63 typeToken) {
        int kind = this.kind;
        ConstructorFactory constructorFactory = this.constructorFactory;
        Type type = Object.class;
        w43 typeAdapter = null;
        switch (kind) {
            case 0:
                break;
            default:
                Type runtimeType = typeToken.b;
                Class cls = typeToken.a;
                if (!Map.class.isAssignableFrom(cls)) {
                    return null;
                }
                Type[] typeArguments;
                if (Properties.class.isAssignableFrom(cls)) {
                    typeArguments = new Type[]{String.class, String.class};
                } else {
                    Type q = ur4.q(runtimeType, cls, Map.class);
                    if (q instanceof ParameterizedType) {
                        typeArguments = ((ParameterizedType) q).getActualTypeArguments();
                    } else {
                        typeArguments = new Type[]{type, type};
                    }
                }
                Type keyType = typeArguments[0];
                Type valueType = typeArguments[1];
                if (keyType == Boolean.TYPE || keyType == Boolean.class) {
                    typeAdapter = BuiltinAdapters.BOOLEAN_KEY_ADAPTER;
                } else {
                    typeAdapter = config.getAdapter(new d63<>(keyType));
                }
                AdapterWrapper keyAdapter = new AdapterWrapper(config, typeAdapter, keyType);
                w43 valueAdapter = config.getAdapter(new d63<>(valueType));
                typeAdapter = new AdapterWrapper(this, keyAdapter, new AdapterWrapper(config, valueAdapter, valueType), constructorFactory.get(typeToken, false));
                return typeAdapter;
        }
        Type runtimeType = typeToken.b;
        Class cls2 = typeToken.a;
        if (!Collection.class.isAssignableFrom(cls2)) {
            return null;
        }
        Type q2 = ur4.q(runtimeType, cls2, Collection.class);
        if (q2 instanceof ParameterizedType) {
            type = ((ParameterizedType) q2).getActualTypeArguments()[0];
        }
        return new CollectionAdapter(new AdapterWrapper(config, config.getAdapter(new d63<>(type)), type), constructorFactory.get(typeToken, false));
    }
}
