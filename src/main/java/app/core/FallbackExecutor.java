package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks a saturated pool rejected, one at a time on a thread of its own.
 */
public final class FallbackExecutor implements Executor {
    private ThreadPoolExecutor backup;

    @Override
    public synchronized void execute(Runnable r) {
        if (backup == null) {
            backup = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new SerialThreadFactory(3));
            backup.allowCoreThreadTimeOut(true);
        }
        backup.execute(r);
    }
}
