package app.core;

import android.util.Log;

import java.net.HttpURLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.concurrent.atomic.AtomicInteger;

public class TrafficLogger {
    /** The response body being read; null when the response has none. */
    public ReadableByteChannel channel;
    /** How many reads were made from channel. */
    public int readCount;
    /** Hands the request's events to the caller's callback on its executor. */
    public TrafficInfoTask callback;
    public org.chromium.net.UrlResponseInfo responseInfo;
    /** The request's state: 1 started, 4 awaiting a read, 5 reading, 7 done. */
    public final AtomicInteger state = new AtomicInteger();
    /** The connection of the current hop; null once disconnected. */
    public HttpURLConnection connection;

    /** Runs one step of the request; a step that fails is logged under its name and goes no further. */
    public void runGuarded(Runnable step, String name) {
        try {
            step.run();
        } catch (RuntimeException e) {
            Log.e("JavaUrlRequest", "Exception in " + name, e);
        }
    }
}
