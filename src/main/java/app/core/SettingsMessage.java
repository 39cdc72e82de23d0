package app.core;

public final class SettingsMessage extends d25 {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private iz4 extraData;
    private int flags;
    private yr4 settingsData;
    private int version;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        d25.k(SettingsMessage.class, settingsMessage);
    }

    @Override
    public final Object f(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new c35(SettingsMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", "", cu4.d, ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new kq4(SettingsMessage.DEFAULT_INSTANCE);
            case 5:
                return SettingsMessage.DEFAULT_INSTANCE;
        }
    }
}
