/*
 * Abstract base for tasks: calls BaseElement with zero and exposes zero default flags.
 */
package app.core;

public abstract class BaseTask extends BaseElement implements ContextElement {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

	protected BaseTask() {
        super(0);
    }
}
