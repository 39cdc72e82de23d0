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

    /** The registered default instance of a message class, initialising the class first. */
    public static GeneratedMessage3 defaultInstanceFor(Class cls) {
        GeneratedMessage3 instance = (GeneratedMessage3) defaultInstances.get(cls);
        if (instance == null) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = (GeneratedMessage3) defaultInstances.get(cls);
        }
        return instance;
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
