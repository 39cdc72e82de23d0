// Stands in for an enqueued call of the ads SDK's embedded HTTP client (ads SDK internals, not served): plain.
package app.core;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class QueuedCall implements Runnable {
    public final NetworkCall call;
    public final CallWaiter callback;
    public AtomicInteger hostCallCount = new AtomicInteger();

    public QueuedCall(NetworkCall call, CallWaiter callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            call.execute();
        } catch (IOException e) {
            call.failWith(e);
            callback.onFailure(call, e);
        } finally {
            ServiceHolder2.finishCall(call.client.dispatcher, null, null, this, 3);
        }
    }
}
