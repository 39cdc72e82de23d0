package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a WeakIdentitySet from its newest element to its oldest. The iterator made with a byte
 * tag is the one for weakly held elements: it skips those already collected.
 */
public final class SetIterator implements Iterator {
    public final WeakIdentitySet set;
    public final boolean skipCleared;
    public ReferenceNode node;
    public Object nextValue;
    public Object lastReturned;

    public SetIterator(WeakIdentitySet set) {
        this.set = set;
        this.skipCleared = false;
        this.node = set.head;
    }

    public SetIterator(WeakIdentitySet set, byte tag) {
        this.set = set;
        this.skipCleared = true;
        this.node = set.head;
    }

    @Override
    public boolean hasNext() {
        while (nextValue == null && node != null) {
            nextValue = node.get();
            node = node.parent;
            if (!skipCleared) {
                break;
            }
        }
        return nextValue != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastReturned = nextValue;
        nextValue = null;
        return lastReturned;
    }

    @Override
    public void remove() {
        if (lastReturned == null) {
            throw new IllegalStateException();
        }
        set.remove(lastReturned);
        lastReturned = null;
    }
}
