/*
 * Immutable HTTP response holding the request, protocol, status, headers, body, TLS handshake and
 * linked network, cache and prior responses, plus send and receive times. successful is fixed at
 * construction from the status code. newBuilder copies every field into a ResponseBuilder for
 * making a modified copy, and close releases the body.
 */
package app.core;

import java.io.Closeable;

public final class HttpResponse implements Closeable {
    public final Request request;
    public final Protocol protocol;
    public final String message;
    public final int code;
    public final Handshake handshake;
    public final RequestBody requestBody;

    public final HeadersBuilder headers;
    public final ResponseBody body;
    public final HttpResponse networkResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse priorResponse;
    public final long sentRequestMillis;
    public final long receivedResponseMillis;
    public final Exchange exchange;
    public final Priority priority;
    public final boolean successful;

    public HttpResponse(Request request, Protocol protocol, String message, int code, RequestBody requestBody, HeadersBuilder headers, ResponseBody body,
                        Handshake handshake, HttpResponse networkResponse, HttpResponse cacheResponse, HttpResponse priorResponse, long sentRequestMillis, long receivedResponseMillis,
                        Exchange exchange, Priority priority) {
        super();
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.requestBody = requestBody;
        this.headers = headers;
        this.body = body;
        this.handshake = handshake;
        this.networkResponse = networkResponse;
        this.priorResponse = priorResponse;
        this.cacheResponse = cacheResponse;
        this.sentRequestMillis = sentRequestMillis;
        this.receivedResponseMillis = receivedResponseMillis;
        this.exchange = exchange;
        this.priority = priority;
        // Only 2xx codes count as successful, so 204 is successful while 199 and 300 are not.
        this.successful = (200 <= this.code) && (this.code < 300);
    }

    /**
     * Defaults for code, body and priority are set first and then overwritten by this response's
     * values, so the builder starts as a full copy. Headers go through headers.newBuilder() rather
     * than being assigned directly, while the body and linked responses are shared by reference.
     */
    public final ResponseBuilder newBuilder() {
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.code = -1;
        builder.body = ResponseBody.EMPTY;
        builder.priority = Priority.DEFAULT;
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.requestBody = this.requestBody;
        builder.headers = this.headers.newBuilder();
        builder.body = this.body;
        builder.handshake = this.handshake;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestMillis = this.sentRequestMillis;
        builder.receivedResponseMillis = this.receivedResponseMillis;
        builder.exchange = this.exchange;
        builder.priority = this.priority;
        return builder;
    }

    @Override
    public void close() {
        // Closing the response closes its body, and that body is the same object held by any
        // builder made through newBuilder.
        this.body.close();
    }

    @Override
    public String toString() {
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url + '}';
    }

}
