/*
 * Message type with no fields of its own; its singleton default instance is registered with
 * GeneratedMessage3 when the class loads, and dynamicMethod answers the base class's numbered
 * requests.
 */
package app.core;

public final class ProtoMessageOne extends GeneratedMessage3 {
    private static final ProtoMessageOne defaultInstance;

    static {
        ProtoMessageOne protoMessageOne;
        defaultInstance = protoMessageOne = new ProtoMessageOne();
        GeneratedMessage3.registerDefaultInstance(ProtoMessageOne.class, protoMessageOne);
    }

    @Override
    public final Object dynamicMethod(int n) {
        // Dispatches on n-1: n=1 gives byte 1, n=3 schema info with no entry table, n=4 a new
        // instance, n=5 an adapter, n=6 the default instance. Any other n, including 2, throws
        // NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 4: {
                return new DefaultAdapter(defaultInstance);
            }
            case 3: {
                return new ProtoMessageOne();
            }
            case 2: {
                return new RawMessageInfo(defaultInstance, "", null);
            }
            case 0: {
                return (byte)1;
            }
            case 5: 
        }
        return defaultInstance;
    }
}
