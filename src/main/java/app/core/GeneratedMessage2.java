/*
 * Message type that registers its single shared default instance with GeneratedMessage3 when the
 * class loads. dynamicMethod answers numbered requests from the base class.
 */
package app.core;

public final class GeneratedMessage2 extends GeneratedMessage3 {
    private static final GeneratedMessage2 DEFAULT_INSTANCE = new GeneratedMessage2();
    private int flagsA;
    private int flagsB;
    private int flagsC;
    private ObjectArrayList unknownFields = ObjectArrayList.EMPTY;

    static {
        GeneratedMessage3.registerDefaultInstance(GeneratedMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The request number is shifted down by one. So i=1 gives the byte 1, i=3 the message
        // info, i=4 a new instance, i=5 an adapter over the default instance and i=6 the default
        // instance itself. Any other value reaches throw null, which raises NullPointerException.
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
                    return new DefaultAdapter(DEFAULT_INSTANCE);
                }
                return new GeneratedMessage2();
            }
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", FieldTypes.DEFAULT, "", FieldTypes.DEFAULT });
        }
        return (byte) 1;
    }
}
