/*
 * Field-updater operations on a Subscriber. One stores a Set into its Set-typed field only while
 * that field is still null. The other atomically decrements its int field and returns the new
 * value.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicSetUpdater extends SubscriberUpdater {
    public static final AtomicReferenceFieldUpdater refField = AtomicReferenceFieldUpdater.newUpdater(Subscriber.class, Set.class, "h");
    public static final AtomicIntegerFieldUpdater countField = AtomicIntegerFieldUpdater.newUpdater(Subscriber.class, "i");

    @Override
    public final void addSelectedItems(Subscriber node3, Set set) {
        // If another thread stored a set first, that set is kept and this call returns without
        // replacing it.
        while (!refField.compareAndSet(node3, null, set)) {
            if (refField.get(node3) != null) {
                return;
            }
        }
    }

    @Override
    public final int countSelected(Subscriber node3) {
        return countField.decrementAndGet(node3);
    }
}
