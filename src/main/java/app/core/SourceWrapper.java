package app.core;

/**
 * A source of a connection, reading through its upstream source.
 */
public final class SourceWrapper {
    public final Source upstream;

    public SourceWrapper(Source upstream) {
        this.upstream = upstream;
    }

    public long read(Buffer2 sink, long byteCount) {
        return upstream.read(sink, byteCount);
    }
}
