package app.core;

import android.util.Log;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Cronet URL request run over HttpURLConnection: its state, URLs, response and the steps that
 * move it on. The network steps come from the engine's request type that extends this.
 */
public abstract class TrafficLogger extends UrlRequest {
    /** The engine the request runs in; counts its requests that have not ended. */
    public static final class Engine {
        public final AtomicInteger activeRequestCount = new AtomicInteger();
    }

    /** The response body being read; null when the response has none. */
    public ReadableByteChannel channel;
    /** How many reads were made from channel. */
    public int readCount;
    /** Hands the request's events to the caller's callback on its executor. */
    public final TrafficInfoTask callback;
    public UrlResponseInfo responseInfo;
    /** The request's state: 1 started, 2 redirect received, 3 awaiting followRedirect, 4 awaiting a read, 5 reading, 6 failed, 7 done, 8 cancelled. */
    public final AtomicInteger state = new AtomicInteger();
    /** The connection of the current hop; null once disconnected. */
    public HttpURLConnection connection;
    public final Engine engine;
    /** The URL of the current hop, and every URL visited, redirects included. */
    public String url;
    public final List<String> urlChain = new ArrayList<>();
    /** Where the last redirect points, until it is followed. */
    public String redirectUrl;

    protected TrafficLogger(Engine engine, String url, UrlRequest.Callback callback, Executor executor, Executor fallbackExecutor) {
        this.engine = engine;
        this.url = url;
        urlChain.add(url);
        this.callback = new TrafficInfoTask(this, callback, executor, fallbackExecutor);
    }

    /** Runs one step of the request; a step that fails is logged under its name and goes no further. */
    public void runGuarded(Runnable step, String name) {
        try {
            step.run();
        } catch (RuntimeException e) {
            Log.e("JavaUrlRequest", "Exception in " + name, e);
        }
    }

    /** Moves the state from one value to the next and runs then; a request already ended stays as it is. */
    public void transitionState(int from, int to, Runnable then) {
        if (state.compareAndSet(from, to)) {
            then.run();
            return;
        }
        int current = state.get();
        if (current != 8 && current != 6) {
            throw new IllegalStateException("Invalid state transition - expected " + from + " but was " + current);
        }
    }

    /** Ends the request with the error, once: drops the connection and body, then tells the callback. */
    public void fail(CronetException error) {
        int current;
        do {
            current = state.get();
            if (current == 6 || current == 7 || current == 8) {
                return;
            }
        } while (!state.compareAndSet(current, 6));
        runGuarded(new LoggerTask(this, 2), "fireDisconnect");
        closeChannel();
        callback.dispatchFinal(new DispatchRunnable(6, callback, responseInfo, error), "onFailed");
    }

    /** Logs an exception that the callback's method threw. */
    public static void reportError(TrafficLogger request, String method, Exception e) {
        Log.e("JavaUrlRequest", "Exception in " + method + " method of " + request.url, e);
    }

    /** Closes the response body, if any. */
    void closeChannel() {
        ReadableByteChannel body = channel;
        if (body != null) {
            try {
                body.close();
            } catch (IOException e) {
                Log.w("JavaUrlRequest", "Exception when closing the response body", e);
            }
        }
    }
}
