/*
 * Generated message with seven private fields, registered with GeneratedMessage3 as its default
 * instance when the class loads.
 */
package app.core;

public final class SettingsMessage6 extends GeneratedMessage3 {
    private static final SettingsMessage6 DEFAULT_INSTANCE = new SettingsMessage6();
    private boolean active;
    private int mode;
    private int flags;
    private int sortOrder;
    private int count;
    private int limit;
    private boolean enabled;

    static {
        GeneratedMessage3.registerDefaultInstance(SettingsMessage6.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are offset by one: 1 gives byte 1, 3 the message info, 4 a new instance, 5 an
        // adapter, 6 the default instance; any other code throws NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The object array is handed to RawMessageInfo together with the default instance
                // as the field descriptors.
                return new RawMessageInfo(SettingsMessage6.DEFAULT_INSTANCE, "", new Object[]{"", "", FieldTypes.VERIFIER, "", "", "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER});
            case 3:
                return new SettingsMessage6();
            case 5:
                return SettingsMessage6.DEFAULT_INSTANCE;
            case 4:
                return new DefaultAdapter(SettingsMessage6.DEFAULT_INSTANCE);
        }
        throw null;
    }
}
