/*
 * Message type whose structure is reported to GeneratedMessage3 through dynamicMethod. One shared
 * default instance is created and registered when the class loads.
 */
package app.core;

public final class SettingsMessage7 extends GeneratedMessage3 {
    private static final SettingsMessage7 DEFAULT_INSTANCE;
    private int count_;
    private int id_;
    private int level_;
    private ObjectArrayList items_ = ObjectArrayList.EMPTY;
    private String label_ = "";
    private GeneratedMessage3 nested_;
    private int size_;
    private int status_;

    @Override
    public final Object dynamicMethod(int i) {
        // The code is shifted down by one. Code 1 returns byte 1, 3 the field description built on
        // DEFAULT_INSTANCE, 4 a fresh instance, 5 a DefaultAdapter and 6 the default instance;
        // code 2 and unknown codes throw.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER, "", FieldTypes.COUNT_VERIFIER, "", ""});
            case 3:
                return new SettingsMessage7();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // This runs at class load, so DEFAULT_INSTANCE is set and registered before any
        // dynamicMethod call can read it.
        SettingsMessage7 settingsMessage7 = new SettingsMessage7();
        DEFAULT_INSTANCE = settingsMessage7;
        GeneratedMessage3.registerDefaultInstance(SettingsMessage7.class, settingsMessage7);
    }
}
