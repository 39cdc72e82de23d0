package app.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * A multiplexed connection: its streams by id, the ids still pending, its frame writer and state.
 */
public class Http2Connection {
    public static final HeadersBuilder ERROR_HEADERS = new HeadersBuilder(new String[] {"Error", "stream reset"});

    /** The byte stream under this connection. */
    public static final class Stream {
        public Object source;
    }

    public final LinkedHashSet<Integer> pendingIds = new LinkedHashSet<>();
    public final HashMap<Integer, Object> streams = new HashMap<>();
    public HttpClient2 client;
    public Stream stream = new Stream();
    public HttpCall watchdog;
    public Http2Writer writer;
    public int state;
    public Http2ErrorCode connectionError;
    public IOException failure;

    public void closeWithError(Http2ErrorCode connectionCode, Http2ErrorCode streamCode, IOException cause) {
        synchronized (this) {
            this.connectionError = connectionCode;
            this.failure = cause;
            this.streams.clear();
        }
    }
}
