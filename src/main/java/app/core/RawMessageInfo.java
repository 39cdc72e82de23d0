package app.core;

/**
 * Message info of a lite message: its default instance, the info string and the field objects
 * (field names, enum verifiers, nested message classes) in declaration order.
 */
public final class RawMessageInfo {
    public final GeneratedMessage3 defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessage3 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
