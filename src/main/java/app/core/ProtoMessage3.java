/*
 * Message type whose one shared default instance is created and registered with GeneratedMessage3
 * when the class loads. dynamicMethod answers numbered requests with values built around that
 * instance.
 */
package app.core;

public final class ProtoMessage3 extends GeneratedMessage3 {
    private static final ProtoMessage3 defaultInstance;
    private int bitField;
    private ProtoMessageThree settings;
    private GeneratedMessage3 state;

    static {
        ProtoMessage3 defaultInstance2 = new ProtoMessage3();
        defaultInstance = defaultInstance2;
        GeneratedMessage3.registerDefaultInstance(ProtoMessage3.class, defaultInstance2);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The switch tests i-1. For i=1 it gives byte 1, for i=3 message info over the default
        // instance, for i=4 a new empty message, for i=5 a DefaultAdapter and for i=6 the default
        // instance. Any other i, 2 included, throws NullPointerException through throw null.
        switch (i-1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoMessage3();
            case 4:
                return new DefaultAdapter(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
