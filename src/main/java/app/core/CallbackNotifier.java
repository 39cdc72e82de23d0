/*
 * Delivers the final callback of a request: mode 0 reports cancellation and any other mode reports
 * success. Both paths run the user callback inside a try, so a throwing callback is only reported
 * through TrafficLogger.reportError. Both then mark the owning task complete and decrement the
 * engine's active request count.
 */
package app.core;

import org.chromium.net.UrlResponseInfo;

public final class CallbackNotifier implements Runnable {
    public final int mode;
    public final TrafficInfoTask owner;
    public final UrlResponseInfo responseInfo;

    public CallbackNotifier(TrafficInfoTask trafficInfoTask, UrlResponseInfo urlResponseInfo, int mode) {
        this.mode = mode;
        owner = trafficInfoTask;
        responseInfo = urlResponseInfo;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                UrlResponseInfo urlResponseInfo = this.responseInfo;
                TrafficInfoTask trafficInfoTask = this.owner;
                TrafficLogger request = trafficInfoTask.request;
                try {
                    trafficInfoTask.callback.onCanceled(request, urlResponseInfo);
                } catch (Exception unexpectedExeption) {
                    TrafficLogger.reportError(request, "onCanceled", unexpectedExeption);
                }
                // Completion and the decrement come after the try, so they happen even when the
                // callback throws. Skipping them would leave the request counted as active.
                trafficInfoTask.complete();
                request.engine.activeRequestCount.decrementAndGet();
                break;
            } default: {
                UrlResponseInfo urlResponseInfo = this.responseInfo;
                TrafficInfoTask trafficInfoTask = this.owner;
                TrafficLogger request = trafficInfoTask.request;
                try {
                    trafficInfoTask.callback.onSucceeded(request, urlResponseInfo);
                } catch (Exception unexpectedExeption) {
                    TrafficLogger.reportError(request, "onSucceded", unexpectedExeption);
                }
                trafficInfoTask.complete();
                request.engine.activeRequestCount.decrementAndGet();
                break;
            }
        }
    }
}
