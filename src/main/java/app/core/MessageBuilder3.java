/*
 * Builder that starts from a fresh mutable message made by the default instance and freezes it on
 * buildPartial; clone makes a new builder that shares the frozen message.
 */
package app.core;

public final class MessageBuilder3 implements Cloneable {
    public final ProtoMessage4 defaultInstance;
    public GeneratedMessage3 instance;

    public MessageBuilder3() {
        ProtoMessage4 defaultValue = ProtoMessage4.newInstance();
        this.defaultInstance = defaultValue;
        // The default instance must already be immutable; a mutable one is rejected with an
        // illegal-argument error.
        if (defaultValue.isMutable()) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Default instance must be immutable.");
            throw null;
        }
        this.instance = (GeneratedMessage3) defaultValue.dynamicMethod(4);
    }

    public final GeneratedMessage3 buildPartial() {
        // Freezing happens once: a later call finds the message immutable and returns it
        // unchanged.
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        GeneratedMessage3 messageNano = this.instance;
        SchemaRegistry.INSTANCE.schemaFor(messageNano.getClass()).makeImmutable(messageNano);
        messageNano.makeImmutable();
        return this.instance;
    }

    @Override // java.lang.Object
    public final Object clone() {
        MessageBuilder3 messageBuilder3 = (MessageBuilder3) this.defaultInstance.dynamicMethod(5);
        messageBuilder3.instance = buildPartial();
        return messageBuilder3;
    }
}
