package app.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/**
 * A future whose result is set from outside: waiting threads and listeners are released once the
 * value is set.
 */
public abstract class BuildFlags implements ListenableFuture {
    /** Whether a cancellation keeps a stack trace of where it happened. */
    public static final boolean DETAILED_CAUSES = Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
    /** Stored in place of a null result. */
    public static final Object NULL = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new SynchronizedAtomicHelper();

    /** Null while pending; then the result, NULL, a FutureFailure, a TaskResult or a SetFutureTask. */
    public volatile Object value;
    public volatile WaiterNode node;
    public volatile RunnableEntry state;

    /** The atomic operations a future needs on its state. */
    public abstract static class AtomicHelper {
        public abstract boolean casValue(BuildFlags future, Object expect, Object update);

        public abstract boolean casWaiters(BuildFlags future, WaiterNode expect, WaiterNode update);

        public abstract void putNext(WaiterNode waiter, WaiterNode next);

        public abstract void putThread(WaiterNode waiter, Thread thread);

        public abstract boolean casListeners(BuildFlags future, RunnableEntry expect, RunnableEntry update);
    }

    public boolean tryFail(Throwable throwable) {
        if (ATOMIC_HELPER.casValue(this, null, new FutureFailure(throwable))) {
            complete(this);
            return true;
        }
        return false;
    }

    /** The value this future takes from a completed future. */
    public static Object getFutureValue(ListenableFuture future) {
        if (future instanceof BuildFlags) {
            Object v = ((BuildFlags) future).value;
            return v instanceof SetFutureTask ? null : v;
        }
        if (future.isCancelled()) {
            return DETAILED_CAUSES ? new TaskResult(new CancellationException(), false) : TaskResult.SUCCESS;
        }
        try {
            Object v = future.get();
            return v == null ? NULL : v;
        } catch (ExecutionException e) {
            return new FutureFailure(e.getCause());
        } catch (CancellationException e) {
            return new TaskResult(e, false);
        } catch (Throwable t) {
            return new FutureFailure(t);
        }
    }

    /** Wakes every waiting thread, then runs every listener once. */
    public static void complete(BuildFlags future) {
        WaiterNode head;
        do {
            head = future.node;
        } while (!ATOMIC_HELPER.casWaiters(future, head, WaiterNode.SENTINEL));
        for (WaiterNode w = head; w != null; w = w.next) {
            Thread thread = w.thread;
            if (thread != null) {
                w.thread = null;
                LockSupport.unpark(thread);
            }
        }
        RunnableEntry entries;
        do {
            entries = future.state;
        } while (!ATOMIC_HELPER.casListeners(future, entries, RunnableEntry.EMPTY));
        for (RunnableEntry e = entries; e != null && e != RunnableEntry.EMPTY; e = e.next) {
            e.executor.execute(e.task);
        }
    }

    @Override
    public boolean isDone() {
        Object v = value;
        return v != null && !(v instanceof SetFutureTask);
    }

    @Override
    public boolean isCancelled() {
        return value instanceof TaskResult;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object v = value;
        if (v == null || v instanceof SetFutureTask) {
            TaskResult cancelled = DETAILED_CAUSES
                    ? new TaskResult(new CancellationException("Future.cancel() was called."), mayInterruptIfRunning)
                    : (mayInterruptIfRunning ? TaskResult.CANCELLED : TaskResult.SUCCESS);
            if (ATOMIC_HELPER.casValue(this, v, cancelled)) {
                complete(this);
                if (v instanceof SetFutureTask) {
                    ((SetFutureTask) v).future.cancel(mayInterruptIfRunning);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        RunnableEntry entry = new RunnableEntry(listener, executor);
        RunnableEntry head = state;
        while (head != RunnableEntry.EMPTY) {
            entry.next = head;
            if (ATOMIC_HELPER.casListeners(this, head, entry)) {
                return;
            }
            head = state;
        }
        executor.execute(listener);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            return get(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        if (!isDone()) {
            WaiterNode w = new WaiterNode();
            WaiterNode head = node;
            while (head != WaiterNode.SENTINEL) {
                ATOMIC_HELPER.putNext(w, head);
                if (ATOMIC_HELPER.casWaiters(this, head, w)) {
                    break;
                }
                head = node;
            }
            while (!isDone()) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    w.thread = null;
                    throw new TimeoutException();
                }
                LockSupport.parkNanos(this, left);
            }
        }
        Object v = value;
        if (v instanceof TaskResult) {
            throw new CancellationException();
        }
        if (v instanceof FutureFailure) {
            throw new ExecutionException(((FutureFailure) v).exception);
        }
        return v == NULL ? null : v;
    }
}
