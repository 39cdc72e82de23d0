/*
 * Protobuf-style message holding a payload message and a millisecond timestamp, with bits in zzd
 * recording which of the two has been set. The static setters each write a field together with its
 * presence bit, and dynamicMethod answers the runtime's numbered requests.
 */
package app.core;

public final class TimedRecord extends GeneratedMessage3 {
    private static final TimedRecord DEFAULT_INSTANCE;
    static {
        TimedRecord defaultInstance = new TimedRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage3.registerDefaultInstance(TimedRecord.class, defaultInstance);
    }
    // field names must match the message info for reflective access
    private int zzd;
    private GeneratedMessage3 zze;
    private long zzf;

    public TimedRecord() {
    }

    public static void setPayload(TimedRecord record, GeneratedMessage3 payload) {
        record.zze = payload;
        // Bit 1 marks the payload as present; setTimestampMillis uses bit 2.
        record.zzd |= 1;
    }

    public static void setTimestampMillis(TimedRecord record, long timestampMillis) {
        record.zzd |= 2;
        record.zzf = timestampMillis;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are shifted down by one, so 4 returns a new instance, 5 a builder and 6 the shared
        // default; any other code, such as 2 or 7, throws NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new TimedRecord();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public static DefaultAdapter newBuilder() {
        return (DefaultAdapter) DEFAULT_INSTANCE.createBuilder();
    }
}
