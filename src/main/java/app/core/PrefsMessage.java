/*
 * A message type that registers its default instance with GeneratedMessage3 when the class loads
 * and answers that base class's numbered requests in dynamicMethod.
 */
package app.core;

public final class PrefsMessage extends GeneratedMessage3
{
    private static final PrefsMessage DEFAULT_INSTANCE = new PrefsMessage();
    private int bitField0;
    private GeneratedMessage3 inner;
    private GeneratedMessage3 nested;
    private int kind;

    static {
        GeneratedMessage3.registerDefaultInstance(PrefsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Request codes are shifted by one. For n=1 it returns byte 1, n=3 message info, n=4 a new
        // instance, n=5 an adapter over the default instance, and n=6 the default instance. Any
        // other n throws a NullPointerException, because null is thrown.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return PrefsMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new DefaultAdapter(PrefsMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new PrefsMessage();
            }
            case 2: {
                final Object[] array = {"", "", "", FieldTypes.VERIFIER, ""};
                return new RawMessageInfo(PrefsMessage.DEFAULT_INSTANCE, "", array);
            }
        }
    }
}
