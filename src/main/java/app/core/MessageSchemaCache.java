package app.core;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageSchemaCache {
    public static final MessageSchemaCache INSTANCE = new MessageSchemaCache();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final HttpClient schemaFactory = new HttpClient(1);

    /**
     * Returns one shared schema per message class, building it on first use; a null class goes to
     * NullCheckHelper.
     */
    public final ProtoSchema getSchema(Class messageType) {
        Charset charset = ProtoInternal.CHARSET;
        SchemaSupport noExtensions = null;
        if (messageType != null) {
            ProtoSchema cached = (ProtoSchema) this.schemaCache.get(messageType);
            if (cached == null) {
                HttpClient factory = this.schemaFactory;
                // the static reads below only make sure the support classes are initialised
                SchemaSupport unknownFieldSupport = SchemaHelpers.UNKNOWN_FIELDS;
                if (!LiteMessage.class.isAssignableFrom(messageType)) {
                    int extensionsLoaded = ExtensionSupport.LOADED;
                }
                ProtoMessageInfo messageInfo = ((MessageInfoSource) factory.target).messageInfoFor(messageType);
                ProtoSchema created;
                // Flag bit 2 selects the message-set schema, built from unknown-field support and
                // the default instance only.
                if ((messageInfo.flags & 2) == 2) {
                    int extensionsLoaded = ExtensionSupport.LOADED;
                    SchemaSupport unknownFields = SchemaHelpers.UNKNOWN_FIELDS;
                    SchemaSupport extensions = ExtensionSchemas.EXTENSIONS;
                    ProtoMessage defaultInstance = messageInfo.defaultInstance;
                    created = new MessageSetProtoSchema(unknownFields, defaultInstance);
                } else {
                    int extensionsLoaded = ExtensionSupport.LOADED;
                    int instancesLoaded = InstanceSupport.LOADED;
                    int listsLoaded = ListSupport.LOADED;
                    SchemaSupport unknownFields = SchemaHelpers.UNKNOWN_FIELDS;
                    // A getSyntax() result of 2 builds the schema without extension support.
                    SchemaSupport extensions = messageInfo.getSyntax() - 1 != 1
                            ? ExtensionSchemas.EXTENSIONS : noExtensions;
                    int mapsLoaded = MapSupport.LOADED;
                    created = GeneratedProtoSchema.create(messageInfo, unknownFields, extensions);
                }
                // Two threads may both build a schema; putIfAbsent keeps the first one stored, and
                // the later thread returns that one so all callers share it.
                ProtoSchema previous = (ProtoSchema) this.schemaCache.putIfAbsent(messageType, created);
                if (previous != null) {
                    return previous;
                }
                return created;
            }
            return cached;
        } else {
            NullCheckHelper.throwParameterIsNull("messageType");
            return null;
        }
    }
}
