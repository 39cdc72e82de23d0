package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry2 {
    public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();
    public final ConcurrentHashMap messageInfoCache = new ConcurrentHashMap();
    public final HttpClient factory = new HttpClient(0);

    public final ProtoSchema schemaFor(Class cls) {
        ProtoSchema protoSchema;
        NullChecks.checkNotNull(cls, "messageType");
        ConcurrentHashMap cache = this.messageInfoCache;
        ProtoSchema cachedSchema = (ProtoSchema) cache.get(cls);
        if (cachedSchema != null) {
            return cachedSchema;
        }
        HttpClient factory = this.factory;
        factory.getClass();
        Class generatedClass = com.google.crypto.tink.shaded.protobuf.f.a;
        if (!com.google.crypto.tink.shaded.protobuf.b.class.isAssignableFrom(cls)) {
            Class requiredClass = com.google.crypto.tink.shaded.protobuf.f.a;
            if (requiredClass != null && !requiredClass.isAssignableFrom(cls)) {
                ChaCha20Poly1305Serializer.throwIllegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                return null;
            }
        }
        ProtoMessageInfo info = ((MessageInfoSource) factory.infoSource).infoFor(cls);
        int flags = info.flags;
        com.google.crypto.tink.shaded.protobuf.a defaultInstance = info.defaultInstance;
        // Message-set wire format
        if ((flags & 2) == 2) {
            if (com.google.crypto.tink.shaded.protobuf.b.class.isAssignableFrom(cls)) {
                com.google.crypto.tink.shaded.protobuf.g gVar = com.google.crypto.tink.shaded.protobuf.f.c_3;
                ExtensionHandler extensionHandler = ExtensionHandlers.LITE;
                protoSchema = new com.google.crypto.tink.shaded.protobuf.e(gVar, extensionHandler, defaultInstance);
            } else {
                com.google.crypto.tink.shaded.protobuf.g gVar2 = com.google.crypto.tink.shaded.protobuf.f.b;
                ExtensionHandler extensionHandler2 = ExtensionHandlers.FULL;
                if (extensionHandler2 == null) {
                    ChaCha20Poly1305Serializer.throwIllegalState("Protobuf runtime is not correctly loaded.");
                    return null;
                }
                protoSchema = new com.google.crypto.tink.shaded.protobuf.e(gVar2, extensionHandler2, defaultInstance);
            }
        } else if (com.google.crypto.tink.shaded.protobuf.b.class.isAssignableFrom(cls)) {
            InstanceFactory instanceFactory = InstanceFactories.LITE;
            ListFieldHandler listFieldHandler = ListFieldHandlers.LITE;
            com.google.crypto.tink.shaded.protobuf.g gVar = com.google.crypto.tink.shaded.protobuf.f.c_3;
            ExtensionHandler extensionHandler = ListUtil.ordinal(info.getSyntax()) != 1 ? ExtensionHandlers.LITE : null;
            MapFieldHandler mapFieldHandler = MapFieldHandlers.LITE;
            if (!(info instanceof ProtoMessageInfo)) {
                int[] emptyInts = com.google.crypto.tink.shaded.protobuf.d.n;
                info.getClass();
                Failures.fail();
                return null;
            }
            protoSchema = com.google.crypto.tink.shaded.protobuf.d.z(info, instanceFactory, listFieldHandler, gVar, extensionHandler, mapFieldHandler);
        } else {
            InstanceFactory instanceFactory2 = InstanceFactories.FULL;
            ListFieldHandler listFieldHandler2 = ListFieldHandlers.FULL;
            com.google.crypto.tink.shaded.protobuf.g gVar2 = com.google.crypto.tink.shaded.protobuf.f.b;
            ExtensionHandler extensionHandler2;
            if (ListUtil.ordinal(info.getSyntax()) != 1) {
                extensionHandler2 = ExtensionHandlers.FULL;
                if (extensionHandler2 == null) {
                    ChaCha20Poly1305Serializer.throwIllegalState("Protobuf runtime is not correctly loaded.");
                    return null;
                }
            } else {
                extensionHandler2 = null;
            }
            MapFieldHandler mapFieldHandler2 = MapFieldHandlers.FULL;
            if (!(info instanceof ProtoMessageInfo)) {
                int[] emptyInts = com.google.crypto.tink.shaded.protobuf.d.n;
                info.getClass();
                Failures.fail();
                return null;
            }
            protoSchema = com.google.crypto.tink.shaded.protobuf.d.z(info, instanceFactory2, listFieldHandler2, gVar2, extensionHandler2, mapFieldHandler2);
        }
        ProtoSchema existing = (ProtoSchema) cache.putIfAbsent(cls, protoSchema);
        return existing == null ? protoSchema : existing;
    }
}
