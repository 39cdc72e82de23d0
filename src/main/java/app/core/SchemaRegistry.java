/*
 * Caches one ProtoSchema per message class in a concurrent map, shared through the INSTANCE
 * singleton. schemaFor returns the cached schema when one is present. Otherwise it rejects classes
 * not extending GeneratedMessage3 and builds a schema from the class's RawMessageInfo before
 * storing it.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap messageInfoCache = new ConcurrentHashMap();
    public final MessageInfoSource factory = new MessageInfoSource();

    public final ProtoSchema schemaFor(Class cls) {
        ProtoSchema protoSchema;
        NullChecks.checkNotNull(cls, "messageType");
        ConcurrentHashMap cache = this.messageInfoCache;
        // A cache hit returns without touching the factory, so each class's info is normally built
        // once.
        ProtoSchema cachedSchema = (ProtoSchema) cache.get(cls);
        if (cachedSchema != null) {
            return cachedSchema;
        }
        MessageInfoSource factory = this.factory;
        if (!GeneratedMessage3.class.isAssignableFrom(cls)) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
            return null;
        }
        RawMessageInfo info = factory.infoFor(cls);
        int flags = info.flags;
        GeneratedMessage3 defaultInstance = info.defaultInstance;
        // Message-set wire format
        if ((flags & 2) == 2) {
            protoSchema = new MessageSetOps(new UnknownFieldUtil(), null, defaultInstance);
        } else {
            protoSchema = GeneratedProtoSchema.create(info);
        }
        // Two threads may build a schema for the same class at once. putIfAbsent keeps whichever
        // was stored first, and every caller returns that instance, discarding its own.
        ProtoSchema existing = (ProtoSchema) cache.putIfAbsent(cls, protoSchema);
        return existing == null ? protoSchema : existing;
    }
}
