package app.core;

/** A task run later that hands back its result. */
public interface Callable2 {
    Object invoke();
}
