package app.core;

/** A split install request failed with the given error code. */
public class ErrorResult extends Exception {
    public ErrorResult(int errorCode) {
        super("Split Install Error(" + errorCode + ")");
    }
}
