package app.core;

/** The params message of KeyFormat. */
public final class KeyFormatParams extends GeneratedMessage3 {
    private static final KeyFormatParams DEFAULT_INSTANCE = new KeyFormatParams();

    static {
        GeneratedMessage3.registerDefaultInstance(KeyFormatParams.class, DEFAULT_INSTANCE);
    }

    public static KeyFormatParams getDefaultInstance() {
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
                return new KeyFormatParams();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
