package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the project's lite messages. dynamicMethod answers the runtime by a one-based index:
 * 1 memoized is-initialized byte, 3 message info, 4 new mutable instance, 5 new builder,
 * 6 default instance, 7 parser.
 */
public abstract class GeneratedMessage3 {
    private static final ConcurrentHashMap defaultInstances = new ConcurrentHashMap();
    private boolean mutable = true;
    public UnknownFields unknownFields = UnknownFields.DEFAULT;

    public static void registerDefaultInstance(Class cls, GeneratedMessage3 instance) {
        instance.makeImmutable();
        defaultInstances.put(cls, instance);
    }

    public static boolean isInitialized(GeneratedMessage3 message, boolean memoize) {
        return ((Byte) message.dynamicMethod(1)).byteValue() == 1;
    }

    public abstract Object dynamicMethod(int method);

    public final boolean isMutable() {
        return mutable;
    }

    public final void makeImmutable() {
        mutable = false;
    }

    public final Object createBuilder() {
        return dynamicMethod(5);
    }
}
