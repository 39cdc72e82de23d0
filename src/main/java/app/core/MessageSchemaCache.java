/*
 * Process-wide cache of one ProtoSchema per message class, built on first request. The schema is
 * chosen from the message info flags, then published with putIfAbsent so that concurrent callers
 * agree on one instance.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaCache {
    public static final MessageSchemaCache INSTANCE = new MessageSchemaCache();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final MessageInfoSource schemaFactory = new MessageInfoSource();

    public final ProtoSchema getSchema(Class messageType) {
        if (messageType != null) {
            ProtoSchema cached = (ProtoSchema) this.schemaCache.get(messageType);
            if (cached == null) {
                MessageInfoSource factory = this.schemaFactory;
                RawMessageInfo messageInfo = factory.infoFor(messageType);
                ProtoSchema created;
                // When flag bit 2 is set, a MessageSetOps is built around the default instance;
                // otherwise a generated schema is created.
                if ((messageInfo.flags & 2) == 2) {
                    GeneratedMessage3 defaultInstance = messageInfo.defaultInstance;
                    created = new MessageSetOps(new UnknownFieldUtil(), null, defaultInstance);
                } else {
                    created = GeneratedProtoSchema.create(messageInfo);
                }
                // If another thread stored a schema first, that one is returned and the one just
                // built is dropped, so every caller sees the same instance.
                ProtoSchema previous = (ProtoSchema) this.schemaCache.putIfAbsent(messageType, created);
                if (previous != null) {
                    return previous;
                }
                return created;
            }
            return cached;
        } else {
            // A null class goes to NullCheckHelper instead of being looked up.
            NullCheckHelper.throwParameterIsNull("messageType");
            return null;
        }
    }
}
