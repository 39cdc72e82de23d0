package app.core;

/**
 * A request built around another one: it keeps the original's parameters and a copy of its
 * headers, so the route planner and the body wrapper read them without touching the original.
 */
public class HttpEntityEnclosingRequest {
    public final HttpMessage2 original;
    private final ConnectSettings params;
    private final ElementHolder[] headers;

    public HttpEntityEnclosingRequest(HttpMessage2 message) {
        this.original = Args.checkNotNull(message, "HTTP request");
        this.params = message.getParams();
        this.headers = message.getAllHeaders().clone();
    }

    public ConnectSettings getParams() {
        return params;
    }

    // Header names match ignoring case; null when no header has the name.
    public ElementHolder getFirstHeader(String name) {
        for (ElementHolder header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }
}
