package app.core;

/** A failure that the code throwing it knows how to resolve. */
public abstract class ResolvableError extends Exception {
    public abstract void resolve();
}
