package app.core;

/**
 * Message info of a lite message: its default instance, the info string and the field objects
 * (field names, enum verifiers, nested message classes) in declaration order.
 */
public final class RawMessageInfo {
    public final GeneratedMessage3 defaultInstance;
    public final String info;
    public final Object[] objects;
    /** Flags of the info string's first char: bit 1 proto2 syntax, bit 2 message-set wire format. */
    public final int flags;

    public RawMessageInfo(GeneratedMessage3 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        this.flags = info.isEmpty() ? 0 : info.charAt(0);
    }

    /** One-based syntax: 1 proto2, 2 proto3. */
    public final int getSyntax() {
        return (flags & 1) == 1 ? 1 : 2;
    }
}
