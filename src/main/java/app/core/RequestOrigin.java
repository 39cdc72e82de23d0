package app.core;

/**
 * Where a request went: host, port, path and whether it was secure.
 */
public final class RequestOrigin {
    public final String host;
    public final int port;
    public final String path;
    public final boolean secure;

    public RequestOrigin(String host, int port, String path, boolean secure) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.secure = secure;
    }
}
