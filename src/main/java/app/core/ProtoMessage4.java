package app.core;

/** The message that MessageBuilder3 builds. */
public final class ProtoMessage4 extends GeneratedMessage3 {
    private static final ProtoMessage4 DEFAULT_INSTANCE = new ProtoMessage4();

    static {
        GeneratedMessage3.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage4 newInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ProtoMessage4();
            case 4:
                return new MessageBuilder3();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
