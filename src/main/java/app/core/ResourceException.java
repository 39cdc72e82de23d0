package app.core;

/**
 * A failure on a resource; the descriptor may be null.
 */
public class ResourceException extends Exception {
    public final ResourceDescriptor resource;

    public ResourceException(String message, ResourceDescriptor resource, Exception cause) {
        super(message, cause);
        this.resource = resource;
    }
}
