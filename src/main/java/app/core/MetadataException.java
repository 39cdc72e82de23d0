package app.core;

/** files/get_metadata failed with a route error, such as a path that is not found. */
public final class MetadataException extends Exception {
    public final MetadataError error;
    public final UserMessage userMessage;

    public MetadataException(UserMessage userMessage, MetadataError error) {
        super(CloudApiException.buildMessage(userMessage, error, "2/files/get_metadata"));
        this.userMessage = userMessage;
        this.error = error;
    }
}
