package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a pool of the given number of threads; subclasses may run them elsewhere.
 */
public class TaskExecutor implements Executor {
    private final ExecutorService pool;

    protected TaskExecutor() {
        this.pool = null;
    }

    public TaskExecutor(int threads) {
        this.pool = Executors.newFixedThreadPool(threads);
    }

    @Override
    public void execute(Runnable command) {
        this.pool.execute(command);
    }
}
