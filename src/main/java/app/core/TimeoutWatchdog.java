/*
 * Fires a timeout callback on its own thread: the constructor starts it, and it waits on a
 * one-count latch for timeoutMillis. If the wait runs out or the thread is interrupted, it calls
 * onTimeout on the owner, if still reachable, and sets timedOut. Counting the latch down first
 * ends the wait with no callback.
 */
package app.core;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutWatchdog extends Thread {
    public final CountDownLatch latch;
    /**
     * Held weakly so the watchdog does not keep its owner alive.
     */
    public final WeakReference owner;
    public final long timeoutMillis;
    public boolean timedOut;

    public TimeoutWatchdog(TimeoutTarget timeoutTarget, long timeoutMillis) {
        this.owner = new WeakReference(timeoutTarget);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        start();
    }

    @Override
    public final void run() {
        Reference weakReference = this.owner;
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                TimeoutTarget timeoutTarget = (TimeoutTarget) weakReference.get();
                if (timeoutTarget != null) {
                    timeoutTarget.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException e) {
            TimeoutTarget timeoutTarget = (TimeoutTarget) weakReference.get();
            if (timeoutTarget != null) {
                timeoutTarget.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
