/*
 * Message type with three int fields. dynamicMethod answers GeneratedMessage3 by code, and a
 * static block creates and registers the default instance at class load.
 */
package app.core;

public final class StatusMessage2 extends GeneratedMessage3 {
    private static final StatusMessage2 DEFAULT_INSTANCE;
    private int flags_;
    private int tag_;
    private int version_;

    @Override
    public final Object dynamicMethod(int i) {
        // Codes minus one: code 1 gives byte 1, 3 the field description, 4 a new instance, 5 an
        // adapter and 6 the default instance; all others throw.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldTypes.VERIFIER, "", FieldTypes.FLAGS_VERIFIER});
            case 3:
                return new StatusMessage2();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        StatusMessage2 statusMessage2 = new StatusMessage2();
        DEFAULT_INSTANCE = statusMessage2;
        GeneratedMessage3.registerDefaultInstance(StatusMessage2.class, statusMessage2);
    }
}
