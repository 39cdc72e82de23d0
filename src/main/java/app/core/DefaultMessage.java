/*
 * A message type with no fields whose one shared instance is created and registered with
 * GeneratedMessage3 as the class loads.
 */
package app.core;

public final class DefaultMessage extends GeneratedMessage3 {

    private static final DefaultMessage DEFAULT_INSTANCE;
    static {
        DefaultMessage defaultMessage = new DefaultMessage();
        DEFAULT_INSTANCE = defaultMessage;
        GeneratedMessage3.registerDefaultInstance(DefaultMessage.class, defaultMessage);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Requests are shifted down by one. Code 1 gives a byte, and codes 3 to 6 give schema
        // info, a fresh instance, an adapter or the shared instance. Any other code throws
        // NullPointerException.
        switch ((methodToInvoke - 1)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", (Object[]) null);
            case 3:
                return new DefaultMessage();
            case 4:
                return new DefaultAdapter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
