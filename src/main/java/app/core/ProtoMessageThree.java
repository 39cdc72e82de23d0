/*
 * Message type with three int fields whose default instance is registered at class load;
 * dynamicMethod serves the numbered requests of GeneratedMessage3.
 */
package app.core;

public final class ProtoMessageThree extends GeneratedMessage3 {
    private static final ProtoMessageThree defaultInstance;
    private int flagsB;
    private int flagsC;
    private int flagsA;

    static {
        ProtoMessageThree protoMessageThree;
        defaultInstance = protoMessageThree = new ProtoMessageThree();
        GeneratedMessage3.registerDefaultInstance(ProtoMessageThree.class, protoMessageThree);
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
                return new ProtoMessageThree();
            }
            case 2: {
                // Entry table handed to RawMessageInfo together with the default instance; it
                // carries FLAGS_C_VERIFIER and FLAGS_A_VERIFIER in that order.
                Object[] objectArray = new Object[]{"", "", FieldTypes.FLAGS_C_VERIFIER, "", FieldTypes.FLAGS_A_VERIFIER};
                return new RawMessageInfo(defaultInstance, "", objectArray);
            }
            case 0: 
        }
        return (byte)1;
    }
}
