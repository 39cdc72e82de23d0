/*
 * Performs the atomic operations for FutureState and its waiter nodes with reflection-based field
 * updaters. It supplies two atomic swaps to an empty marker, two relaxed writes on waiter nodes,
 * and three compare-and-set operations, each delegated to UnsafeUtil.compareAndSetField with the
 * matching updater.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends FutureState.AtomicHelper {

    /**
     * newUpdater requires each named field to exist and be volatile with the given type. Otherwise
     * class initialization fails.
     */
    public static final AtomicReferenceFieldUpdater threadUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "a");
    public static final AtomicReferenceFieldUpdater nodeNextUpdater = AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "b");
    public static final AtomicReferenceFieldUpdater nodeCellUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Waiter.class, "c");
    public static final AtomicReferenceFieldUpdater listenerUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureState.class, RunnableEntry.class, "b");
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "a");

    @Override
    public final RunnableEntry exchangeListeners(FutureImpl instance) {
        RunnableEntry runnableEntry = RunnableEntry.EMPTY;
        // Atomically swaps in RunnableEntry.EMPTY and returns the previous listener list, so only
        // one caller receives it.
        return (RunnableEntry) listenerUpdater.getAndSet(instance, runnableEntry);
    }

    @Override
    public final Waiter exchangeHead(FutureImpl instance) {
        Waiter emptyWaiter = Waiter.EMPTY_WAITER;
        return (Waiter) nodeCellUpdater.getAndSet(instance, emptyWaiter);
    }

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet is an ordered store without a full fence. Other threads are only sure to see it
        // after a later volatile write or CAS.
        nodeNextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread newThread) {
        threadUpdater.lazySet(waiter, newThread);
    }

    @Override
    public final boolean casListeners(FutureImpl instance, RunnableEntry expect, RunnableEntry update) {
        return UnsafeUtil.compareAndSetField(listenerUpdater, instance, expect, update);
    }

    @Override
    public final boolean casValue(FutureState instance, Object expect, Object update) {
        return UnsafeUtil.compareAndSetField(valueUpdater, instance, expect, update);
    }

    @Override
    public final boolean casWaiters(FutureState instance, Waiter expect, Waiter update) {
        return UnsafeUtil.compareAndSetField(nodeCellUpdater, instance, expect, update);
    }
}
