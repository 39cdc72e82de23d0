package app.core;

public final class MessageBuilder3 implements Cloneable {
    public final ProtoMessage4 defaultInstance;
    public MutableMessage instance;

    public MessageBuilder3() {
        ProtoMessage4 defaultValue = ProtoMessage4.newInstance();
        this.defaultInstance = defaultValue;
        if (defaultValue.isMutable()) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultValue.newMutableInstance();
    }

    public final MutableMessage buildPartial() {
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        MutableMessage messageNano = this.instance;
        SchemaRegistry3.INSTANCE.schemaFor(messageNano.getClass()).makeImmutable(messageNano);
        messageNano.markImmutable();
        return this.instance;
    }

    @Override // java.lang.Object
    public final Object clone() {
        MessageBuilder3 messageBuilder3 = (MessageBuilder3) this.defaultInstance.invoke(5);
        messageBuilder3.instance = buildPartial();
        return messageBuilder3;
    }
}
