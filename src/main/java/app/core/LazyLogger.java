/*
 * Creates a java.util.logging Logger named after the owner class on first request and caches it in
 * a volatile field. Double-checked locking on a per-instance lock means later calls return the
 * cached logger without locking.
 */
package app.core;

import java.util.logging.Logger;

public final class LazyLogger {
    public volatile Logger logger;
    public final Object lock;
    public final String loggerName;

    /**
     * Mode 1 makes the lock a MonitorLock, which getLoggerSync requires because it casts the lock.
     * Any other mode uses a plain Object, which only getLogger can use.
     */
    public LazyLogger(Class owner, int mode) {
        switch (mode) {
            case 1:
                this.lock = new MonitorLock();
                this.loggerName = owner.getName();
                return;
            default:
                this.lock = new Object();
                this.loggerName = owner.getName();
                return;
        }
    }

    public final Logger getLogger() {
        Logger current = this.logger;
        // This is the unlocked fast path. Because the field is volatile, a logger stored by
        // another thread is seen fully constructed.
        if (current != null) {
            return current;
        }
        synchronized (this.lock) {
            // The second read under the lock ensures that racing threads store only one logger.
            Logger existing = this.logger;
            if (existing != null) {
                return existing;
            }
            Logger created = Logger.getLogger(this.loggerName);
            this.logger = created;
            return created;
        }
    }

    public final Logger getLoggerSync() {
        Logger current = this.logger;
        if (current != null) {
            return current;
        }
        synchronized ((MonitorLock) this.lock) {
            Logger existing = this.logger;
            if (existing != null) {
                return existing;
            }
            Logger created = Logger.getLogger(this.loggerName);
            this.logger = created;
            return created;
        }
    }
}
