/*
 * Hands out its working message frozen: clone and build make the instance immutable and share it,
 * and ensureMutable swaps in a fresh copy before further changes.
 */
package app.core;

/**
 * Builds a message on a mutable copy of the default instance.
 */
public abstract class MessageBuilder2 implements Cloneable {
    public final GeneratedMessage3 defaultInstance;
    public GeneratedMessage3 instance;

    public MessageBuilder2(GeneratedMessage3 defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.isMutable()) {
            Errors.throwIllegalArgument("Default instance must be immutable.");
            throw null;
        }
        // The working instance starts as the object dynamicMethod(4) returns; ensureMutable uses
        // the same call for its copies.
        instance = (GeneratedMessage3) defaultInstance.dynamicMethod(4);
    }

    @Override
    public final Object clone() {
        // After clone, both builders hold the same frozen instance, so either must call
        // ensureMutable before changing it.
        MessageBuilder2 builder =
                (MessageBuilder2) defaultInstance.dynamicMethod(5);
        boolean isMutable = instance.isMutable();
        GeneratedMessage3 message = instance;
        if (isMutable) {
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.makeImmutable();
            message = instance;
        }
        builder.instance = message;
        return builder;
    }

    public final GeneratedMessage3 build() {
        boolean isMutable = instance.isMutable();
        GeneratedMessage3 message = instance;
        if (isMutable) {
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.makeImmutable();
            message = instance;
        }
        // Freezing happens before the initialization check, so a build that throws
        // InvalidMessageException still leaves instance immutable.
        if (!GeneratedMessage3.isInitialized(message, true)) {
            throw new InvalidMessageException();
        }
        return message;
    }

    public final void ensureMutable() {
        if (!instance.isMutable()) {
            GeneratedMessage3 newInstance = (GeneratedMessage3) defaultInstance.dynamicMethod(4);
            GeneratedMessage3 oldInstance = instance;
            SchemaRegistry.INSTANCE.schemaFor(newInstance.getClass()).merge(newInstance, oldInstance);
            instance = newInstance;
        }
    }
}
