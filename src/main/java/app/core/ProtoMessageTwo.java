/*
 * Message type holding a nested GeneratedMessage3, a size and flags; its default instance is
 * registered at class load, and dynamicMethod serves numbered requests.
 */
package app.core;

public final class ProtoMessageTwo extends GeneratedMessage3 {
    private static final ProtoMessageTwo defaultInstance;
    private GeneratedMessage3 settings;
    private int size;
    private int flags;

    static {
        ProtoMessageTwo protoMessageTwo;
        defaultInstance = protoMessageTwo = new ProtoMessageTwo();
        GeneratedMessage3.registerDefaultInstance(ProtoMessageTwo.class, protoMessageTwo);
    }

    @Override
    public final Object dynamicMethod(int n) {
        // n=6 gives the default instance, n=5 an adapter, n=4 a new instance, n=3 schema info, and
        // n=1 byte 1. Any other n throws NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return defaultInstance;
            }
            case 4: {
                return new DefaultAdapter(defaultInstance);
            }
            case 3: {
                return new ProtoMessageTwo();
            }
            case 2: {
                // Entry table for RawMessageInfo; its third element is the only verifier,
                // FLAGS_VERIFIER.
                Object[] objectArray = new Object[]{"", "", FieldTypes.FLAGS_VERIFIER, ""};
                return new RawMessageInfo(defaultInstance, "", objectArray);
            }
            case 0: 
        }
        return (byte)1;
    }
}
