package app.core;

/**
 * Adds nothing to MessageBuilder2; it only hands the default instance to its constructor.
 */
public final class DelegateWrapper extends MessageBuilder2 {
    public DelegateWrapper(GeneratedMessage3 parent) {
        super(parent);
    }
}
