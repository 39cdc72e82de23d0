/*
 * A message type with two boolean fields and a bit field. dynamicMethod answers requests by
 * number: 1 gives byte 1, 3 the message info, 4 a new instance, 5 an adapter and 6 the default
 * instance. Any other number, 2 included, throws NullPointerException through throw null. The
 * static block creates and registers the default instance.
 */
package app.core;

public final class ProtoMessage2 extends GeneratedMessage3 {
    private static final ProtoMessage2 DEFAULT_INSTANCE;

    private boolean enabled_;

    private boolean flag_;

    private int bitField0_;

    @Override
    public final Object dynamicMethod(final int method) {
        switch (method - 1) {
        case 0:
            return Byte.valueOf((byte) 1);
        case 2:
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
        case 3:
            return new ProtoMessage2();
        case 4:
            return new DefaultAdapter(DEFAULT_INSTANCE);
        case 5:
            return DEFAULT_INSTANCE;
        default:
            throw null;
        }
    }

    static {
        GeneratedMessage3.registerDefaultInstance(
                ProtoMessage2.class, DEFAULT_INSTANCE = new ProtoMessage2());
    }
}
