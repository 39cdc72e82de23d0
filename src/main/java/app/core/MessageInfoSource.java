package app.core;

/** Finds the message info of a lite message class from its registered default instance. */
public final class MessageInfoSource {
    public final RawMessageInfo infoFor(Class cls) {
        GeneratedMessage3 defaultInstance = GeneratedMessage3.defaultInstanceFor(cls);
        if (defaultInstance == null) {
            throw new IllegalArgumentException("No message info for: " + cls.getName());
        }
        return (RawMessageInfo) defaultInstance.dynamicMethod(3);
    }
}
