package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The executor that Task listeners run on by default: the main thread.
 */
public final class TaskExecutors {
    public static final TaskExecutor DEFAULT = new MainThreadExecutor();

    private TaskExecutors() {
    }

    static final class MainThreadExecutor extends TaskExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
