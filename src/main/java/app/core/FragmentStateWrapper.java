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
    public FragmentStateWrapper(MessageData m) {
        super(m);
    }
}
