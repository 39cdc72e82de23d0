package app.core;

/** The params message of VersionedParamsProto. */
public final class ParamsProto extends GeneratedMessage3 {
    private static final ParamsProto DEFAULT_INSTANCE = new ParamsProto();

    static {
        GeneratedMessage3.registerDefaultInstance(ParamsProto.class, DEFAULT_INSTANCE);
    }

    public static ParamsProto getDefaultInstance() {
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
                return new ParamsProto();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
