package app.core;

public final class ConfigMessage extends GeneratedMessage {

    private static final ConfigMessage DEFAULT_INSTANCE;
    // Field names are looked up reflectively by the message schema.
    private int zzd;
    private int zzf;
    private Payload zzi;
    private boolean zzj;
    private boolean zzk;
    private String zze = "";
    private IntValueList zzg = IntValueArrayList.EMPTY;
    private ValueList zzh = ValueArrayList.EMPTY;
    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessage.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        switch ((methodToInvoke - 1)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldVerifiers.alternateVerifier, "", FieldVerifiers.defaultVerifier, "", SettingsMessage5.class, "", "", ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
