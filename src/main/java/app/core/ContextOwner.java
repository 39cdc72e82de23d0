package app.core;

/** Owns the context holder that new components are created with. */
public final class ContextOwner {
    public final ContextHolder holder;

    public ContextOwner(ContextHolder holder) {
        this.holder = holder;
    }
}
