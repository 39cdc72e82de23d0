// Stands in for play-services-base's RemoteCreator.RemoteCreatorException (Play services host).
package app.core;

public class RemoteCreationException extends Exception {
    public RemoteCreationException(String message) {
        super(message);
    }

    public RemoteCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}
