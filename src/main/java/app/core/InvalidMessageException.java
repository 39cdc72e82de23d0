package app.core;

/** A message that is not initialized, or wire data that does not parse. */
public class InvalidMessageException extends RuntimeException {
    public InvalidMessageException() {
        super("Message was missing required fields.");
    }

    public InvalidMessageException(String message) {
        super(message);
    }

    public static InvalidMessageException invalidWireType() {
        return new InvalidMessageException("Protocol message tag had invalid wire type.");
    }
}
