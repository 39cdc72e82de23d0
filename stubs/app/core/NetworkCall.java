// Stands in for a call of the ads SDK's embedded HTTP client (ads SDK internals, not served): plain, it reaches no network.
package app.core;

import java.io.IOException;

public final class NetworkCall {
    public final NetworkClient client;
    public final Request request;
    public IOException failure;

    public NetworkCall(NetworkClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public HttpResponse execute() throws IOException {
        throw new IOException("No network in the ads SDK stand-in");
    }

    /** Hands the call to the client's dispatcher as a ready call. */
    public void enqueue(CallWaiter callback) {
        ServiceHolder2.finishCall(client.dispatcher, new QueuedCall(this, callback), null, null, 6);
    }

    public void failWith(IOException e) {
        failure = e;
    }
}
