package app.core;

/**
 * Adds nothing to MessageBuilder2 beyond wrapping the given message.
 */
public final class FragmentStateWrapper extends MessageBuilder2 {

    /**
     * Default constructor
     *
     * @param m the underlying message
     */
    public FragmentStateWrapper(GeneratedMessage3 m) {
        super(m);
    }
}
