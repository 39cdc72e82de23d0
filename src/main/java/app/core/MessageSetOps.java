package app.core;

public final class MessageSetOps implements MessageOps {

    public final DefaultMessage defaultInstance;
    public final UnknownFieldUtil schemaHelper;

    public final LiteMessage template;

    public MessageSetOps(
            UnknownFieldUtil schemaHelper,
            DefaultMessage defaultInstance,
            LiteMessage template) {
        this.schemaHelper = schemaHelper;
        this.defaultInstance = defaultInstance;

        this.template = template;
    }

    /**
     * Equality looks only at unknownFields.
     */
    @Override
    public final boolean isEqual(LiteMessage message, LiteMessage other) {
        return message.unknownFields.equals(other.unknownFields);
    }

    /**
     * The hash uses the same field as isEqual, so messages that are equal also hash alike.
     */
    @Override
    public final int hashOf(LiteMessage message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public final LiteMessage newInstance() {
        return (this.template instanceof LiteMessage) ? this.template.copy()
                : ((BaseDelegate) this.template.callMethod(5)).create();
    }

    @Override
    public final void merge(Object message, Object other) {
        // Field merging is handed to MergeUtil together with the schema helper.
        MergeUtil.mergeFields(this.schemaHelper, message, other);
    }

    @Override
    public final void mergeFrom(
            Object message, FieldReader reader, NativeLoader extensionRegistry) {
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
        ((LiteMessage) objectMessage).unknownFields.isMutable = false;
        PathUtils.reportIfNotNull(objectMessage);
        throw null;
    }

}
