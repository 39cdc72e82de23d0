/*
 * Extends Future with addListener, which takes a Runnable and the Executor to run it on.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutorFuture<V> extends Future<V> {
    void addListener(Runnable listener, Executor executor);
}
