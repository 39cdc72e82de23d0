package app.core;

import java.util.Collection;

/**
 * A header that carries authentication challenges: the status code it answers and its name; a
 * subclass picks the challenges of that header out of a response.
 */
public abstract class ChallengeHeader {
    public final int statusCode;
    public final String headerName;

    public ChallengeHeader(int statusCode, String headerName) {
        this.statusCode = statusCode;
        this.headerName = headerName;
    }

    public abstract Collection getHeaders(ResponseHolder response);
}
