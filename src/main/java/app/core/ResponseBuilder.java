package app.core;

/**
 * The parts of a response being built.
 */
public final class ResponseBuilder {
    public Request request;
    public Protocol protocol;
    public int code;
    public String message;
    public RequestBody requestBody;
    public HeadersBuilder headers;
    public ResponseBody body;
    public Handshake handshake;
    public HttpResponse networkResponse;
    public HttpResponse cacheResponse;
    public HttpResponse priorResponse;
    public long sentRequestMillis;
    public long receivedResponseMillis;
    public Exchange exchange;
    public Priority priority;

    public ResponseBuilder(int code) {
        this.code = code;
    }
}
