/*
 * Message type whose static initializer creates the shared default instance and registers it for
 * SettingsProto2.class; dynamicMethod answers lookups by an integer code.
 */
package app.core;

public final class SettingsProto2 extends GeneratedMessage3 {
    private static final SettingsProto2 DEFAULT_INSTANCE;
    private int bitField0_;
    private GeneratedMessage3 exceptions_;
    private GeneratedMessage3 limits_;
    private GeneratedMessage3 timing_;
    private int revision_;

    static {
        SettingsProto2 settingsProto2 = new SettingsProto2();
        DEFAULT_INSTANCE = settingsProto2;
        GeneratedMessage3.registerDefaultInstance(SettingsProto2.class, settingsProto2);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are offset by one: 1 returns byte 1, 3 the RawMessageInfo over the default
        // instance, 4 a new empty message, 5 a DefaultAdapter and 6 the default instance. Code 2
        // and any other code throw a NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                throw null;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", FieldTypes.VERIFIER};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsProto2();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
