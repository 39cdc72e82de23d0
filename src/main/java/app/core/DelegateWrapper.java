package app.core;

/**
 * Adds nothing to BaseDelegate; it only hands the parent scope to its constructor.
 */
public final class DelegateWrapper extends BaseDelegate {
    public DelegateWrapper(ParentScope2 parent) {
        super(parent);
    }
}
