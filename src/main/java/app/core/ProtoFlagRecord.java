package app.core;

import app.core.c35;
import app.core.d25;

/**
 * Protocol buffer message record.
 */
public final class ProtoFlagRecord extends d25 {
    private SettingsMessage8 settings;
    private boolean enabled;

    private int bits;
    private static final ProtoFlagRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoFlagRecord();
        d25.k(ProtoFlagRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int op) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new c35(DEFAULT_INSTANCE,
                        "", new Object[] { "", "", "" });
            case 3:
                return new ProtoFlagRecord();
            case 4:
                return new InstanceProvider(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
