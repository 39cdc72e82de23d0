/*
 * A message type holding a bit field, an int mode and a nested GeneratedMessage3. dynamicMethod
 * answers by number: 1 gives byte 1, 3 the message info, which includes FieldTypes.VERIFIER, 4 a
 * new instance, 5 an adapter and 6 the default instance. Other numbers throw NullPointerException.
 * The static block registers the default instance.
 */
package app.core;

public final class ProtoMessageSettings extends GeneratedMessage3 {
    private static final ProtoMessageSettings DEFAULT_INSTANCE;

    private int bitField0_;

    private int mode_;

    private GeneratedMessage3 settings_;

    @Override
    public final Object dynamicMethod(final int method) {
        switch (method - 1) {
        case 0:
            return Byte.valueOf((byte) 1);
        case 2:
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "",
                    FieldTypes.VERIFIER, "" });
        case 3:
            return new ProtoMessageSettings();
        case 4:
            return new DefaultAdapter(DEFAULT_INSTANCE);
        case 5:
            return DEFAULT_INSTANCE;
        default:
            throw null;
        }
    }

    static {
        GeneratedMessage3.registerDefaultInstance(ProtoMessageSettings.class, DEFAULT_INSTANCE = new ProtoMessageSettings());
    }
}
