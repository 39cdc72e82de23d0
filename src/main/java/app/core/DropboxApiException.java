package app.core;

/** A failed Dropbox OAuth request, carrying the error the server sent. */
public final class DropboxApiException extends RuntimeException {
    public final OAuthError error;

    public DropboxApiException(OAuthError error) {
        super(error.error + ": " + error.errorDescription);
        this.error = error;
    }
}
