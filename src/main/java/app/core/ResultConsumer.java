package app.core;

/** Takes a result when it arrives. */
public interface ResultConsumer {
    void accept(Object result);
}
