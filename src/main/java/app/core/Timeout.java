package app.core;

import java.util.concurrent.TimeUnit;

/**
 * A deadline and a per-operation timeout for I/O; NONE never expires.
 */
public class Timeout {
    public static final Timeout NONE = new NoOpTimeout();
    public boolean hasDeadline;
    public long deadlineNanoTime;
    public long timeoutNanos;

    public Timeout deadline(long nanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = nanoTime;
        return this;
    }

    public Timeout timeout(long millis) {
        this.timeoutNanos = TimeUnit.MILLISECONDS.toNanos(millis);
        return this;
    }

    public void clearTimeout() {
        this.timeoutNanos = 0;
    }

    public Timeout clearDeadline() {
        this.hasDeadline = false;
        return this;
    }
}
