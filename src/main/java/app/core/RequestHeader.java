package app.core;

/** The time window a metrics request covers. */
public final class RequestHeader {
    public final long startMs;
    public final long endMs;

    public RequestHeader(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
