package app.core;

import org.chromium.net.UrlRequest;

/** Forwards the events of a platform request to a Cronet callback, naming the Cronet request. */
public final class ResponseForwarder {
    public final UrlRequest.Callback callback;
    public final UrlRequest request;

    public ResponseForwarder(UrlRequest.Callback callback, UrlRequest request) {
        this.callback = callback;
        this.request = request;
    }
}
