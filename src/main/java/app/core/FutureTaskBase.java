package app.core;

/**
 * A named task of a task queue; runOnce returns the nanos until it should run again, or -1.
 */
public abstract class FutureTaskBase {
    public final String name;

    public FutureTaskBase(String name) {
        this.name = name;
    }

    public long runOnce() {
        return runWithCallback();
    }

    public long runWithCallback() {
        return -1L;
    }

    @Override
    public String toString() {
        return name;
    }
}
