package app.core;

/**
 * The base of key parameters: the kind of key and whether it is the private half.
 */
public abstract class Base {
    public final int kind;
    public final boolean isPrivate;

    public Base(int kind, boolean isPrivate) {
        this.kind = kind;
        this.isPrivate = isPrivate;
    }
}
