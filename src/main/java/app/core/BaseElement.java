package app.core;

/**
 * Base of task elements; keeps the flags it was built with.
 */
public abstract class BaseElement {
    public final int flags;

    public BaseElement(int flags) {
        this.flags = flags;
    }
}
