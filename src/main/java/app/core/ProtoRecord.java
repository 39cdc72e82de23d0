/*
 * Defines a generated message record holding a version, a header, a body and a bits field. One
 * shared default instance is built and registered when the class loads.
 */
package app.core;

/**
 * Protocol buffer message record.
 */
public final class ProtoRecord extends GeneratedMessage3 {
    private int bits;
    private int version;
    private ConfigHeader header;
    private LogSettings body;

    private static final ProtoRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRecord();
        GeneratedMessage3.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int op) {
        // Because one is subtracted from op, op 4 reaches case 3 and yields a fresh record, while
        // op 6 reaches case 5 and returns the shared default.
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // Unlike the flag record's info, this object array includes FieldVerifier.INSTANCE
                // among its entries.
                return new RawMessageInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[] {
                                "", "", "", FieldVerifier.INSTANCE, ""
                        });
            case 3:
                return new ProtoRecord();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
