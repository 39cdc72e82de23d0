/*
 * Implements the synchronizer's node and state operations with field updaters passed in at
 * construction, so the same atomic writes and swaps work on Waiter and FutureState instances
 * without direct field access. Plain links and thread slots are written with lazySet. The three
 * compare-and-set methods loop until they either win the swap or see a different current value.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Backed by field updaters. Each updater must target the matching field of Waiter or
 * FutureState.
 */
public final class AtomicNodeUpdater extends AbstractQueueSynchronizer {
     public final AtomicReferenceFieldUpdater threadUpdater;
     public final AtomicReferenceFieldUpdater nextUpdater;
     public final AtomicReferenceFieldUpdater headUpdater;
     public final AtomicReferenceFieldUpdater statusUpdater;
     public final AtomicReferenceFieldUpdater valueUpdater;

     public AtomicNodeUpdater( AtomicReferenceFieldUpdater threadUpdater,  AtomicReferenceFieldUpdater nextUpdater,  AtomicReferenceFieldUpdater headUpdater,  AtomicReferenceFieldUpdater statusUpdater,  AtomicReferenceFieldUpdater valueUpdater) {
         this.threadUpdater = threadUpdater;
         this.nextUpdater = nextUpdater;
         this.headUpdater = headUpdater;
         this.statusUpdater = statusUpdater;
         this.valueUpdater = valueUpdater;
     }

    /**
     * lazySet is an ordered write without a full fence, so other threads may see the new link
     * somewhat later than a volatile write would publish it.
     */
    @Override
    public final void setNext( Waiter queueNode,  Waiter queueNode2) {
        this.nextUpdater.lazySet(queueNode, queueNode2);
    }

    @Override
    public final void setThread( Waiter queueNode, Thread thread) {
        this.threadUpdater.lazySet(queueNode, thread);
    }

    /**
     * Swaps the listener slot through statusUpdater. A failed compareAndSet is retried while the
     * slot still holds expected, compared by reference identity; false is returned only once
     * another value has been seen.
     */
    @Override
    public final boolean compareAndSetListeners( FutureState queueHolder,  RunnableEntry expected,  RunnableEntry update) {
        while (true) {
            if (statusUpdater.compareAndSet(queueHolder, expected, update)) {
                return true;
            }
            if (statusUpdater.get(queueHolder) != expected) {
                return false;
            }
        }
    }

    @Override
    public final boolean compareAndSetValue( FutureState queueHolder, Object obj, Object obj2) {
        while (true) {
            if (valueUpdater.compareAndSet(queueHolder, obj, obj2)) {
                return true;
            }
            if (valueUpdater.get(queueHolder) != obj) {
                return false;
            }
        }
    }

    @Override
    public final boolean compareAndSetWaiters( FutureState queueHolder,  Waiter queueNode,  Waiter queueNode2) {
        while (true) {
            if (headUpdater.compareAndSet(queueHolder, queueNode, queueNode2)) {
                return true;
            }
            if (headUpdater.get(queueHolder) != queueNode) {
                return false;
            }
        }
    }
}
