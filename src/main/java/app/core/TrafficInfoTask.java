package app.core;

import android.util.Log;

import org.chromium.net.CronetException;
import org.chromium.net.InlineExecutionProhibitedException;
import org.chromium.net.UrlRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/** Hands the events of a request to its UrlRequest.Callback on the executor the caller gave. */
public final class TrafficInfoTask {
    public final TrafficLogger request;
    public final UrlRequest.Callback callback;
    private final Executor executor;
    // Takes the last event when the caller's executor refuses to run it inline
    private final Executor fallbackExecutor;
    public final RequestLogContext logContext;

    public TrafficInfoTask(TrafficLogger request, UrlRequest.Callback callback, Executor executor, Executor fallbackExecutor) {
        this.request = request;
        this.callback = callback;
        this.executor = executor;
        this.fallbackExecutor = fallbackExecutor;
        this.logContext = new RequestLogContext(request.url);
    }

    /** What the request moved: the URLs it went through and the bytes it read. */
    public String buildTrafficInfo() {
        return request.urlChain + " read " + request.readCount;
    }

    /** Runs an event on the executor; an event that throws, or that cannot be posted, fails the request. */
    public void dispatch(Runnable event, String name) {
        try {
            executor.execute(() -> {
                try {
                    event.run();
                } catch (Throwable t) {
                    request.fail(new CronetException("Exception received from UrlRequest.Callback in " + name, t) {});
                }
            });
        } catch (RejectedExecutionException e) {
            request.fail(new CronetException("Exception posting task to executor", e) {});
        }
    }

    /** Runs the request's last event (success, cancel or failure) on the executor. */
    public void dispatchFinal(Runnable event, String name) {
        try {
            executor.execute(event);
        } catch (InlineExecutionProhibitedException e) {
            if (fallbackExecutor != null) {
                fallbackExecutor.execute(event);
            }
        } catch (RejectedExecutionException e) {
            Log.e("JavaUrlRequest", "Exception posting " + name + " to executor", e);
        }
    }

    /** The request is over: lets go of its response body and connection. */
    public void complete() {
        request.closeChannel();
        new LoggerTask(request, 2).run();
    }
}
