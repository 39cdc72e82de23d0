/*
 * Protocol buffer message with an int key size and a nested params message, following the
 * generated-message pattern. A static default instance is registered at class load, builders are
 * created from it, and dynamicMethod dispatches framework requests by code. Presence of params is
 * tracked in bitField0_, while key size has no presence bit.
 */
package app.core;

public final class KeyFormat extends GeneratedMessage3 {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeyFormat DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER;
    private int bitField0_;
    private int keySize_;
    private KeyFormatParams params_;

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        GeneratedMessage3.registerDefaultInstance(KeyFormat.class, keyFormat);
    }

    public static DefaultAdapter newBuilder() {
        return (DefaultAdapter) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public static void setParams(KeyFormat keyFormat, KeyFormatParams params) {
        keyFormat.params_ = params;
        // Bit 0 records that params was set. setKeySize sets no bit, so a zero key size cannot be
        // told apart from an unset one.
        keyFormat.bitField0_ |= 1;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted by one, so dynamicMethod(7) reaches case 6 and returns the shared
        // parser. Codes with no case, such as 2, end in throw null, which raises
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "keySize_", "params_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser parser = PARSER;
                // The parser is created at most once under the class lock. The volatile PARSER
                // lets later calls read it without locking.
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultProtoParser();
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
