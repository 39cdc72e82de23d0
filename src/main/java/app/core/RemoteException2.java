package app.core;

/** A Dropbox API call refused for its authentication (HTTP 401). */
public final class RemoteException2 extends RuntimeException {
    public final String requestId;
    public final ErrorCode errorCode;

    public RemoteException2(String requestId, String message, ErrorCode errorCode) {
        super(message);
        this.requestId = requestId;
        this.errorCode = errorCode;
    }
}
