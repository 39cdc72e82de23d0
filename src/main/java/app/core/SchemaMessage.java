/*
 * Generated message type with one int field whose default instance is registered with
 * GeneratedMessage3 when the class loads.
 */
package app.core;

public final class SchemaMessage extends GeneratedMessage3 {
    private static final SchemaMessage DEFAULT_INSTANCE = new SchemaMessage();
    private int value;

    static {
        GeneratedMessage3.registerDefaultInstance(SchemaMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int mode) {
        // Modes map as: 1 returns byte 1, 3 the message info built on the default instance, 4 a
        // new empty message, 5 a DefaultAdapter, 6 the default instance; any other mode throws a
        // NullPointerException through throw null.
        switch (mode - 1) {
            case 0: return (byte) 1;
            case 2: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        FieldTypes.VERIFIER
                };
                String info = "";
                return new RawMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3: return new SchemaMessage();
            case 4: return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: throw null;
        }
    }

    private int bitField0;
}
