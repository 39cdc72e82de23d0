package app.core;

public final class KeyFormat extends com.google.crypto.tink.shaded.protobuf.b {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeyFormat DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int keySize_;
    private KeyFormatParams params_;

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        com.google.crypto.tink.shaded.protobuf.b.u(KeyFormat.class, keyFormat);
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.h();
    }

    public static KeyFormat parseFrom(ProtoBytes bytes, ProtoExtensions registry) {
        return (KeyFormat) com.google.crypto.tink.shaded.protobuf.b.s(DEFAULT_INSTANCE, bytes, registry);
    }

    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public static void setParams(KeyFormat keyFormat, KeyFormatParams params) {
        keyFormat.params_ = params;
        keyFormat.bitField0_ |= 1;
    }

    @Override
    public final Object i(int i) {
        switch (MethodKinds.ordinal(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchema(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "keySize_", "params_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final int getKeySize() {
        return keySize_;
    }

    public final KeyFormatParams getParams() {
        KeyFormatParams params = this.params_;
        return params == null ? KeyFormatParams.getDefaultInstance() : params;
    }
}
