/*
 * Message type that gives the GeneratedMessage3 base its schema, new instances and shared default
 * instance through dynamicMethod, chosen by an operation code. The static block builds the single
 * DEFAULT_INSTANCE and registers it with the base before any code can ask for it.
 */
package app.core;

public final class ConfigMessage extends GeneratedMessage3
{
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private GeneratedMessage3 config;
    // Field names are looked up reflectively by the message schema.
    private int zzd;
    private int zzf;
    private GeneratedMessage3 zzi;
    private boolean zzj;
    private boolean zzk;
    private String zze = "";
    private ObjectArrayList zzg = ObjectArrayList.EMPTY;
    private ObjectArrayList zzh = ObjectArrayList.EMPTY;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage3.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are 1-based: 1 returns the byte 1, 3 a schema, 4 a new instance, 5 a
        // DefaultAdapter and 6 the shared default. Code 2 and any unknown code throw
        // NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // A new RawMessageInfo is built on each call. Its object array puts verifier
                // objects and the SettingsMessage5 class between the string entries.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldTypes.VERIFIER, "", FieldTypes.VERIFIER, "", SettingsMessage5.class, "", "", ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }


    }
}
