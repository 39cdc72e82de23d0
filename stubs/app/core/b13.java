// Stand-in for okio's Timeout under its R8-shortened name b13 (okio is not served).
package app.core;

import java.io.InterruptedIOException;

public class b13 {
    private boolean hasDeadline;
    private long deadlineNanoTime;
    private long timeoutNanos;

    /** clearDeadline */
    public b13 a() {
        hasDeadline = false;
        return this;
    }

    /** clearTimeout */
    public b13 b() {
        timeoutNanos = 0;
        return this;
    }

    /** deadlineNanoTime */
    public long c() {
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    /** deadlineNanoTime(long) */
    public b13 d(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    /** hasDeadline */
    public boolean e() {
        return hasDeadline;
    }

    /** throwIfReached */
    public void f() throws InterruptedIOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    /** timeout(nanos) */
    public b13 g(long timeoutNanos) {
        this.timeoutNanos = timeoutNanos;
        return this;
    }
}
