package app.core;

import java.io.IOException;

/** A WebDAV request that failed, with the HTTP status code and reason phrase. */
public final class DavRequestException extends IOException {
    public final int statusCode;
    public final String responsePhrase;

    public DavRequestException(String message, int statusCode, String responsePhrase) {
        super(message + " (" + statusCode + " " + responsePhrase + ")");
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }
}
