/*
 * Defines a generated message record with a nested settings message, an enabled flag and a bits
 * field. One shared default instance is built and registered when the class loads.
 */
package app.core;

/**
 * Protocol buffer message record.
 */
public final class ProtoFlagRecord extends GeneratedMessage3 {
    private SettingsMessage8 settings;
    private boolean enabled;

    private int bits;
    private static final ProtoFlagRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoFlagRecord();
        GeneratedMessage3.registerDefaultInstance(ProtoFlagRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int op) {
        // Because one is subtracted from op, op 1 selects case 0 and returns 1, op 3 selects case
        // 2 and builds message info, and op 2 lands on default.
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE,
                        "", new Object[] { "", "", "" });
            case 3:
                return new ProtoFlagRecord();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
