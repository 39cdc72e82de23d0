package app.core;

/**
 * State of a future: its value, its listeners and its waiting threads. UpdaterAtomicHelper updates
 * the three fields by name, so they stay volatile and keep the names a, b and c.
 */
public abstract class FutureState {
    /** Null while pending; then the result, a FutureFailure or a Cancellation. */
    public volatile Object a;
    /** Listeners to run on completion; RunnableEntry.EMPTY once they have run. */
    public volatile RunnableEntry b;
    /** Threads blocked in get(); Waiter.EMPTY_WAITER once the future is done. */
    public volatile Waiter c;

    /** The atomic operations a future needs on its state. */
    public abstract static class AtomicHelper {
        public abstract RunnableEntry exchangeListeners(FutureImpl instance);

        public abstract Waiter exchangeHead(FutureImpl instance);

        public abstract void setNext(Waiter waiter, Waiter next);

        public abstract void setThread(Waiter waiter, Thread newThread);

        public abstract boolean casListeners(FutureImpl instance, RunnableEntry expect, RunnableEntry update);

        public abstract boolean casValue(FutureState instance, Object expect, Object update);

        public abstract boolean casWaiters(FutureState instance, Waiter expect, Waiter update);
    }
}
