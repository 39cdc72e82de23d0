package app.core;

public final class TimedRecord extends ProtoLiteBase {
    private static final TimedRecord DEFAULT_INSTANCE;
    static {
        TimedRecord defaultInstance = new TimedRecord();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoLiteBase.registerDefaultInstance(TimedRecord.class, defaultInstance);
    }
    // field names must match the message info for reflective access
    private int zzd;
    private Payload zze;
    private long zzf;

    public TimedRecord() {
    }

    public static void setPayload(TimedRecord record, Payload payload) {
        record.zze = payload;
        record.zzd |= 1;
    }

    public static void setTimestampMillis(TimedRecord record, long timestampMillis) {
        record.zzd |= 2;
        record.zzf = timestampMillis;
    }

    @Override
    public final Object dispatchMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TimedRecord();
            case 4:
                return new MessageBuilderImpl(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public static MessageBuilderImpl newBuilder() {
        return (MessageBuilderImpl) DEFAULT_INSTANCE.newBuilderInstance();
    }
}
