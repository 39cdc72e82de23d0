/*
 * Message type whose static default instance is registered with GeneratedMessage3 when the class
 * loads. dynamicMethod answers by number: 1 gives byte 1, 3 a RawMessageInfo built on the default
 * instance, 4 a new instance, 5 a DefaultAdapter, and 6 the default instance.
 */
package app.core;

public final class SettingsMessage5 extends GeneratedMessage3 {
    private static final SettingsMessage5      DEFAULT_INSTANCE = new SettingsMessage5();
    private              int               bitFlags;
    private              ObjectArrayList          items            = ObjectArrayList.EMPTY;
    private              String            label            = "";
    private              int               revision;

    static {
        GeneratedMessage3.registerDefaultInstance(SettingsMessage5.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                SettingsMessage5 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new SettingsMessage5();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other number, 2 included, throws NullPointerException through throw null.
                throw null;
        }
    }
}
