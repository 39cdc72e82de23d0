package app.core;

import java.util.concurrent.Executor;

/**
 * An executor handed out by a factory; kind tells which factory made it.
 */
public final class ExecutorHolder implements Executor {
    public final Executor executor;
    public final int kind;

    public ExecutorHolder(Executor executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
