/*
 * Protobuf-lite message type with three sub-message fields and an int bit field; its single shared
 * default instance is created and registered when the class loads.
 */
package app.core;

public final class ProtoMessage extends GeneratedMessage3 {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private GeneratedMessage3 sectionA;
    private GeneratedMessage3 sectionB;
    private GeneratedMessage3 sectionC;

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessage3.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    @Override // app.core.GeneratedMessage3
    public final Object dynamicMethod(int i) {
        // The switch is on i - 1, so i = 1 returns the byte 1, 3 the message info, 4 a new
        // instance, 5 an adapter and 6 the default instance; any other value, such as 2, throws a
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
