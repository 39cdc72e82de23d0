package app.core;

/** A value could not be encoded. */
public class EncodeFailureException extends Exception {
    public EncodeFailureException(String message) {
        super(message);
    }
}
