package app.core;

/** Told of an exception that ended an operation. */
public interface ErrorListener {
    void reportError(Exception e);
}
