package app.core;

import java.io.IOException;

/**
 * The outcome of an enqueued HTTP call with a streamed body, for a thread that waits on this
 * object: the call's error or its response, whichever comes.
 */
public final class CallWaiter {
    public HttpBody body;
    public IOException error;
    public HttpResponse response;

    public synchronized void onFailure(NetworkCall call, IOException e) {
        this.error = e;
        notifyAll();
    }
}
