/*
 * Runs work off the calling thread in one-shot tasks. executeOnExecutor moves status from PENDING
 * to RUNNING, calls onPreExecute on the caller's thread, stores the params in the shared worker
 * and submits the future to an executor. cancel and isCancelled go through that same future.
 * publishProgress posts values to a handler on the main looper. execute uses UI_EXECUTOR; it does
 * not use the serial one.
 */
package app.core;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
    /**
     * One thread with an unbounded queue, so tasks submitted here run strictly one at a time, in
     * order.
     */
    public static final ThreadPoolExecutor SERIAL_EXECUTOR =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new SerialThreadFactory(2));
    /**
     * Core 5, max 128, queue 10: threads beyond 5 start only once 10 tasks are queued, and a task
     * submitted while 128 threads are busy and 10 are queued is rejected; idle extra threads end
     * after one second.
     */
    public static final ThreadPoolExecutor PARALLEL_EXECUTOR =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(10),
                    new PoolThreadFactory(1));
    public static final ThreadPoolExecutor UI_EXECUTOR =
            new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(10),
                    new PoolThreadFactory(2));
    /**
     * Executor used when the chosen pool rejects a task.
     */
    public static final FallbackExecutor handler = new FallbackExecutor();
    public static final TaskHandler mainHandler = new TaskHandler(
            Looper.getMainLooper(), 1);
    /**
     * Volatile because it is written by the executing thread and read from others.
     */
    public volatile TaskStatus status = TaskStatus.PENDING;
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final TaskWorker worker;
    public final TaskFuture future;

    public BackgroundTask() {
        // Default timeout of 10, passed on to TaskWorker.
        this(10);
    }

    public BackgroundTask(int timeout) {
        worker = new TaskWorker(this, timeout);
        future = new TaskFuture(this, worker, 1);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public void onCancelled() {
    }

    /**
     * By default this ignores the result and calls the no-argument onCancelled.
     */
    public void onCancelled(Object result) {
        onCancelled();
    }

    public abstract Object doInBackground(Object... params);

    public void onPreExecute() {
    }

    public abstract void onPostExecute(Object result);

    public void onProgressUpdate(Object... values) {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    @SafeVarargs
    public final BackgroundTask execute(Object... params) {
        return executeUI(params);
    }

    @SafeVarargs
    public final BackgroundTask executeParallel(Object... params) {
        executeOnExecutor(PARALLEL_EXECUTOR, params);

        return this;
    }

    @SafeVarargs
    public final BackgroundTask executeUI(Object... params) {
        executeOnExecutor(UI_EXECUTOR, params);

        return this;
    }

    public final void executeOnExecutor(Executor exec, Object... params) {
        // The switch is on ordinals: 1 and 2 match the running and already-executed messages, so a
        // task can start only once.
        if (status != TaskStatus.PENDING) {
            switch (status.ordinal()) {
                case 1:
                    Failures.throwIllegalState("Cannot execute task:" + " the task is already running.");
                    return;

                case 2:
                    Failures.throwIllegalState("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                    return;
            }
        }

        // Set before onPreExecute, so any second execute call made from onPreExecute already
        // fails.
        status = TaskStatus.RUNNING;

        onPreExecute();

        // Params must be stored before the future is submitted, or the worker could start without
        // them.
        worker.params = params;

        try {
            exec.execute(future);
        } catch (RejectedExecutionException e) {
            Log.w("3c.lib", "Task pool saturated, running serially", e);
            CodecUtils.logCrash(e, true);
            // On rejection, the same future is run through handler and the crash is logged.
            handler.execute(future);
        }
    }

    public void publishProgress(Object... values) {
        // Nothing is posted once the task is cancelled.
        if (!isCancelled()) {
            FormatArgs result = new FormatArgs(this,
                    values);
            // Message code 2 carries this task and the values to mainHandler.
            mainHandler.obtainMessage(2, result).sendToTarget();
        }
    }

    public final TaskStatus getStatus() {
        return status;
    }

}
