/*
 * Implements message operations in which equality and hashing look only at a message's unknown
 * fields. New instances come from the template's dynamic methods, and merging is passed to
 * MergeUtil along with the stored schema helper. The helper, default instance and template are
 * fixed at construction.
 */
package app.core;

public final class MessageSetOps implements MessageOps {

    public final DefaultMessage defaultInstance;
    public final UnknownFieldUtil schemaHelper;

    public final GeneratedMessage3 template;

    public MessageSetOps(
            UnknownFieldUtil schemaHelper,
            DefaultMessage defaultInstance,
            GeneratedMessage3 template) {
        this.schemaHelper = schemaHelper;
        this.defaultInstance = defaultInstance;

        this.template = template;
    }

    @Override
    public final boolean isEqual(GeneratedMessage3 message, GeneratedMessage3 other) {
        // Messages with equal unknown fields compare equal whatever else they hold, and hashOf
        // hashes the same field so equal messages share a hash.
        return message.unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashOf(GeneratedMessage3 message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public final GeneratedMessage3 newInstance() {
        // A template that is a GeneratedMessage3 yields dynamicMethod(4) directly; otherwise
        // dynamicMethod(5) is treated as a builder and built.
        return (this.template instanceof GeneratedMessage3) ? (GeneratedMessage3) this.template.dynamicMethod(4)
                : ((MessageBuilder2) this.template.dynamicMethod(5)).build();
    }

    @Override
    public final void merge(Object message, Object other) {
        // Copies fields from other into message using schemaHelper.
        MergeUtil.mergeFields(this.schemaHelper, message, other);
    }

    @Override
    public final void mergeFrom(
            Object message, MessageReader reader, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry) {
        UnknownFieldUtil.getMutableUnknownFields(message);
        throw new ClassCastException();
    }

    @Override
    public final boolean isInitialized(Object message) {
        PathUtils.reportIfNotNull(message);
        throw null;
    }

    @Override
    public final void makeImmutable(Object objectMessage) {
        ((GeneratedMessage3) objectMessage).unknownFields.isMutable = false;
        PathUtils.reportIfNotNull(objectMessage);
        throw null;
    }

}
