package app.core;

import android.net.http.HttpEngine;

/** The platform HttpEngine that Cronet-style requests and streams run on. */
public final class StreamCallback {
    public final HttpEngine engine;

    public StreamCallback(HttpEngine engine) {
        this.engine = engine;
    }
}
