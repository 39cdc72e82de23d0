package app.core;

/** A piece of work that yields a result and may throw whatever the work it wraps throws. */
public interface IoCallable {
    Object call() throws Exception;
}
