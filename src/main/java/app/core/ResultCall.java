package app.core;

/** A call that yields a result. */
public interface ResultCall {
    Object run();
}
