// Stands in for the Google Mobile Ads SDK's delayed task scheduler (ad host service; plain).
package app.core;

public interface DelayedExecutor {
    void schedule(long delayMillis, Runnable task);
}
