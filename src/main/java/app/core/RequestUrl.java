package app.core;

/**
 * The URL of a request whose body a source reads.
 */
public final class RequestUrl extends Session {
    public RequestUrl(String url) {
        super(url);
    }
}
