package app.core;

/**
 * An HTTP/1.1 exchange codec over one pooled connection.
 */
public class Http1Codec extends Http2Connection {
    public static final HeadersBuilder TRUNCATED = new HeadersBuilder(new String[] {"OkHttp-Response-Body", "Truncated"});
    public final PooledConnection realConnection;

    public Http1Codec(PooledConnection realConnection) {
        this.realConnection = realConnection;
    }
}
