package app.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/** A future that completes once, wakes its waiting threads and runs its listeners. */
public abstract class FutureImpl extends FutureState implements ListenableFuture {
    static final AtomicHelper ATOMIC_HELPER = new UpdaterAtomicHelper();

    @Override
    public boolean isDone() {
        return a != null;
    }

    @Override
    public boolean isCancelled() {
        return a instanceof Cancellation;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (a == null && ATOMIC_HELPER.casValue(this, null, new Cancellation(mayInterruptIfRunning))) {
            complete();
            return true;
        }
        return false;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        RunnableEntry entry = new RunnableEntry(listener, executor);
        RunnableEntry head = b;
        while (head != RunnableEntry.EMPTY) {
            entry.next = head;
            if (ATOMIC_HELPER.casListeners(this, head, entry)) {
                return;
            }
            head = b;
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
        if (a == null) {
            Waiter node = new Waiter();
            ATOMIC_HELPER.setThread(node, Thread.currentThread());
            Waiter head = c;
            while (head != Waiter.EMPTY_WAITER) {
                ATOMIC_HELPER.setNext(node, head);
                if (ATOMIC_HELPER.casWaiters(this, head, node)) {
                    break;
                }
                head = c;
            }
            while (a == null) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    node.a = null;
                    throw new TimeoutException();
                }
                LockSupport.parkNanos(this, left);
            }
            node.a = null;
        }
        Object value = a;
        if (value instanceof Cancellation) {
            throw new CancellationException();
        }
        if (value instanceof FutureFailure) {
            throw new ExecutionException(((FutureFailure) value).exception);
        }
        return value;
    }

    /** Wakes every waiting thread, then runs every listener once. */
    final void complete() {
        for (Waiter w = ATOMIC_HELPER.exchangeHead(this); w != null; w = w.b) {
            Thread thread = w.a;
            if (thread != null) {
                LockSupport.unpark(thread);
            }
        }
        for (RunnableEntry e = ATOMIC_HELPER.exchangeListeners(this); e != null && e != RunnableEntry.EMPTY; e = e.next) {
            e.executor.execute(e.task);
        }
    }
}
