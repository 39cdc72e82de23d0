package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts background work for a scope.
 */
public final class Coroutines {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new NamedThreadFactory("Coroutines"));

    /** context and start are optional (null); mask tells which of them were left out. */
    public static void launch(TaskScope scope, Object context, Object start, Runnable block, int mask) {
        POOL.execute(block);
    }
}
