package app.core;

public final class ProtoMessageSettings extends d25 {
    private static final ProtoMessageSettings DEFAULT_INSTANCE;

    private int bitField0_;

    private int mode_;

    private ey4 settings_;

    @Override
    public final Object f(final int method) {
        switch (method - 1) {
        case 0:
            return Byte.valueOf((byte) 1);
        case 2:
            return new c35(DEFAULT_INSTANCE, "", new Object[] { "", "",
                    cu4.p, "" });
        case 3:
            return new ProtoMessageSettings();
        case 4:
            return new vv4(DEFAULT_INSTANCE);
        case 5:
            return DEFAULT_INSTANCE;
        default:
            throw null;
        }
    }

    static {
        d25.k(ProtoMessageSettings.class, DEFAULT_INSTANCE = new ProtoMessageSettings());
    }
}
