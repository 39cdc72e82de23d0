package app.core;

import app.core.c35;
import app.core.d25;

/**
 * Protocol buffer message record.
 */
public final class ProtoRecord extends d25 {
    private int bits;
    private int version;
    private ConfigHeader header;
    private LogSettings body;

    private static final ProtoRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRecord();
        d25.k(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int op) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new c35(DEFAULT_INSTANCE,
                        "",
                        new Object[] {
                                "", "", "", FieldVerifier.INSTANCE, ""
                        });
            case 3:
                return new ProtoRecord();
            case 4:
                return new InstanceProvider(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
