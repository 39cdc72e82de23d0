package app.core;

/** Work that gives a value. */
public interface ge4 {
    Object call();
}
