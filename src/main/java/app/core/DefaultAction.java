package app.core;

/** An action identified by its kind. */
public final class DefaultAction {
    public final int kind;

    public DefaultAction(int kind) {
        this.kind = kind;
    }
}
