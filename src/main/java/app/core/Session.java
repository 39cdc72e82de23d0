package app.core;

/**
 * The request a response body belongs to: its URL.
 */
public class Session {
    public final String url;

    public Session(String url) {
        this.url = url;
    }
}
