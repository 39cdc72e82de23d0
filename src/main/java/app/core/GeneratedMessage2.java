package app.core;

public final class GeneratedMessage2 extends ProtoMessageBase {
    private static final GeneratedMessage2 DEFAULT_INSTANCE = new GeneratedMessage2();
    private int flagsA;
    private int flagsB;
    private int flagsC;
    private ProtoList unknownFields = ProtoLists.EMPTY;

    static {
        registerDefaultInstance(GeneratedMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object newDynamicMethod(int i) {
        int index = i - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessageBuilder(DEFAULT_INSTANCE);
                }
                return new GeneratedMessage2();
            }
            return new ProtoSchemaInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", ContentLength.DEFAULT, "", ContentLength.DEFAULT });
        }
        return (byte) 1;
    }
}
