package app.core;

/** A response body that does not have the expected layout. */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
