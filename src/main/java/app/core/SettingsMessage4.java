/*
 * Generated message class with a version and a nested key message. Its single default instance is
 * created and registered with the message runtime when the class loads, and dynamicMethod answers
 * the runtime's requests using that instance.
 */
package app.core;

public final class SettingsMessage4 extends GeneratedMessage3 {
    private static final SettingsMessage4 DEFAULT_INSTANCE;
    private int bitField0_;
    private int version_;
    private GeneratedMessage3 privateKey_;

    static {
        SettingsMessage4 settingsMessage4 = new SettingsMessage4();
        DEFAULT_INSTANCE = settingsMessage4;
        GeneratedMessage3.registerDefaultInstance(SettingsMessage4.class, settingsMessage4);
    }

    // Answers the message runtime's requests, selected by a one-based index
    @Override
    public final Object dynamicMethod(int method) {
        // Method 1 returns byte 1, 3 the field-layout info, 4 a new empty instance, 5 an adapter
        // over the default, and 6 the default itself. Any other value, 2 included, reaches throw
        // null and raises a NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", FieldTypes.VERIFIER, ""});
            case 3:
                return new SettingsMessage4();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
