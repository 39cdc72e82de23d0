package app.core;

/** A Dropbox route that failed with its own error (HTTP 409): the decoded error value and the user message. */
public final class WrappedApiException extends RuntimeException {
    public final Object errorValue;
    public final String requestId;
    public final UserMessage userMessage;

    public WrappedApiException(Object errorValue, String requestId, UserMessage userMessage) {
        this.errorValue = errorValue;
        this.requestId = requestId;
        this.userMessage = userMessage;
    }
}
