/*
 * Message type that gives the GeneratedMessage3 base its schema, new instances and shared default
 * instance through dynamicMethod, chosen by an operation code. The static block registers the
 * single DEFAULT_INSTANCE with the base class when MessageTypeB is first loaded.
 */
package app.core;

public final class MessageTypeB extends GeneratedMessage3
{
    private int count;
    private int flags;
    private ObjectArrayList first;
    private int mode;
    private int state;
    private ObjectArrayList second;
    private int bitField;
    private Object value;
    private static final MessageTypeB DEFAULT_INSTANCE;


    static {
        MessageTypeB defaultInstance = new MessageTypeB();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage3.registerDefaultInstance(MessageTypeB.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The code is 1-based: 1 returns the byte 1, 3 the schema, 4 a new instance, 5 a
        // DefaultAdapter and 6 the default. Code 2 and unknown codes throw NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                MessageTypeB defaultInstance = DEFAULT_INSTANCE;
                // Verifier objects and the GeneratedMessage3 class sit among the string entries in
                // this array.
                Object[] defaults = { "", "", "", "", FieldTypes.COUNT_VERIFIER, "", FieldTypes.FLAGS_VERIFIER, "", "", "", FieldTypes.MODE_VERIFIER, GeneratedMessage3.class };
                return new RawMessageInfo(defaultInstance, "", defaults);
            case 3:
                return new MessageTypeB();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }

    }

    {
        // Runs for every new instance, including the default one built in the static block.
        state = 0;
    }
}
