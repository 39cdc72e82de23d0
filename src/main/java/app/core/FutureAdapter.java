/*
 * Adapts a FutureState to the Future methods of its base class; the future field must be assigned
 * before any call. Completion is read under the state's lock, and cancellation is not supported.
 * Waiting is delegated to FutureState.await, whose failures are rewrapped.
 */
package app.core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

public final class FutureAdapter extends g {

    public FutureState future;

    public FutureAdapter(int state) {
        super(state);
    }

    @Override
    public boolean isDone() {
        FutureState future = this.future;
        ReentrantLock lock = future.lock;
        lock.lock();
        try {
            return future.failure != null || future.result != null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning /*unused*/) {
        return false;
    }

    /**
     * Any throwable from await, including an interruption, is rethrown as an ExecutionException.
     */
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            return this.future.await(0, TimeUnit.SECONDS);
        } catch (Throwable e) {
            throw new ExecutionException(e);
        }
    }

    /**
     * A null from await counts as expiry and becomes a TimeoutException, which passes through
     * without wrapping.
     */
    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        try {
            FutureState future = this.future;
            Object node = future.await(timeout, unit);

            if (node == null) {
                throw new TimeoutException("Timeout expired");
            }
            return node;
        } catch (TimeoutException e) {
            throw e;
        } catch (Throwable e) {
            throw new ExecutionException(e);
        }
    }
}
