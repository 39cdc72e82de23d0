package app.core;

/** A nested message of SettingsProto that carries no fields of its own. */
public final class ProtoMessage1 extends GeneratedMessage3 {
    private static final ProtoMessage1 DEFAULT_INSTANCE = new ProtoMessage1();

    static {
        GeneratedMessage3.registerDefaultInstance(ProtoMessage1.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ProtoMessage1();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
