package app.core;

import java.io.IOException;

/** A WebDAV request the server answered with an error status: the status code and its phrase. */
public final class HttpStatusException extends IOException {
    public final int statusCode;
    public final String responsePhrase;

    public HttpStatusException(String message, int statusCode, String responsePhrase) {
        super(message + " (" + statusCode + " " + responsePhrase + ")");
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }
}
