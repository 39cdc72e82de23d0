/*
 * Message class with three private int fields and a default instance registered at class load.
 * dynamicMethod answers the runtime's numbered requests.
 */
package app.core;

public final class SettingsMessage3 extends GeneratedMessage3 {
    private static final SettingsMessage3 DEFAULT_INSTANCE;
    private int maxVersion_;
    private int minVersion_;
    private int versionCode_;

    static {
        SettingsMessage3 appSettingInfo = new SettingsMessage3();
        DEFAULT_INSTANCE = appSettingInfo;
        GeneratedMessage3.registerDefaultInstance(SettingsMessage3.class, appSettingInfo);
    }

    @Override // app.core.GeneratedMessage3
    public final Object dynamicMethod(int i) {
        // The switch is on i-1. An argument of 1 yields byte 1, 3 the message info built on the
        // default instance, 4 a new instance, 5 an adapter and 6 the default itself. An argument
        // of 2, or any other value, throws a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objArr = {"", "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER};
                SettingsMessage3 settingsMessage3 = DEFAULT_INSTANCE;
                return new RawMessageInfo(settingsMessage3, "", objArr);
            case 3:
                return new SettingsMessage3();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
