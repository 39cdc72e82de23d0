package app.core;

/** A Dropbox API call refused for its authentication (HTTP 401). */
public final class DropboxAuthException extends RuntimeException {
    public final String requestId;
    public final ErrorCode errorCode;

    public DropboxAuthException(String requestId, String message, ErrorCode errorCode) {
        super(message);
        this.requestId = requestId;
        this.errorCode = errorCode;
    }
}
