package app.core;

/** A read went past the end of the bytes being read. */
public final class OutOfDataException extends Exception {

    public OutOfDataException() {
        super("Ran out of data");
    }

    public OutOfDataException(Throwable cause) {
        super("Ran out of data", cause);
    }
}
