package app.core;

/** The parts of an HTTP request (URL, method, body) set before the request is made from them. */
public final class RequestBuilder {
    public final String url;
    public String method = "GET";
    public HttpBody body;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder method(String method, HttpBody body) {
        this.method = method;
        this.body = body;
        return this;
    }
}
