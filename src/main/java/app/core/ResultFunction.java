package app.core;

/** Maps an input to a result. */
public interface ResultFunction {
    Object apply(Object input);
}
