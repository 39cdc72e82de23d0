/*
 * Defines a message type whose single default instance is created and registered with
 * GeneratedMessage3 when the class loads. dynamicMethod answers numbered requests by returning the
 * default instance, a new instance, an adapter or a RawMessageInfo built around the default.
 */
package app.core;

public final class SettingsMessage extends GeneratedMessage3 {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private GeneratedMessage3 extraData;
    private int flags;
    private GeneratedMessage3 settingsData;
    private int version;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        GeneratedMessage3.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Numbers are shifted by one: 1 yields byte 1, 3 the info, 4 a new instance, 5 the adapter
        // and 6 the default; 2 and anything else throw a NullPointerException through throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new RawMessageInfo(SettingsMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldTypes.VERIFIER, ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new DefaultAdapter(SettingsMessage.DEFAULT_INSTANCE);
            case 5:
                return SettingsMessage.DEFAULT_INSTANCE;
        }
    }
}
