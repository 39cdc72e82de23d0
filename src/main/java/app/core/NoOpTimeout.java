/*
 * A Timeout whose deadline, timeout and clear calls change nothing; both setters return the same
 * instance so calls can still be chained.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override // app.core.Timeout
    public final Timeout deadline(long j) {
        return this;
    }

    @Override // app.core.Timeout
    public final void clearTimeout() {
    }

    @Override // app.core.Timeout
    public final Timeout timeout(long j) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
