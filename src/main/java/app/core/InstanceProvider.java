package app.core;

/** Supplies an instance each time get is called. */
public abstract class InstanceProvider {
    public abstract Object get();
}
