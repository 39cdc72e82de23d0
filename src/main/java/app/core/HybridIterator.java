/*
 * Iterates a SmallArrayMap's entries in two phases. It first walks the owner.size entries stored
 * in owner.array by index, then the overflow map's entries through a lazily created entry-set
 * iterator. index starts at -1 and points at the last returned array slot, and remove deletes that
 * element from whichever part it came from.
 */
package app.core;

import java.util.Iterator;
import java.util.Objects;

public final class HybridIterator implements Iterator {
    public int index;
    public boolean nextCalled;
    public Iterator entryIterator;
    public final SmallArrayMap owner;

    public HybridIterator(SmallArrayMap owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.index = -1;
    }

    public final Iterator getEntryIterator() {
        if (entryIterator == null) {
            entryIterator = owner.overflow.entrySet().iterator();
        }
        return entryIterator;
    }

    @Override
    public final boolean hasNext() {
        // The overflow iterator is not created while the overflow map is empty.
        if (index + 1 < owner.size) {
            return true;
        }
        return !owner.overflow.isEmpty() && getEntryIterator().hasNext();
    }

    @Override
    public final Object next() {
        nextCalled = true;
        int i = ++index;
        if (i < owner.size) {
            return (ArrayMapEntry) owner.array[i];
        }
        return getEntryIterator().next();
    }

    @Override
    public final void remove() {
        // nextCalled allows one remove per next call, as the Iterator contract requires.
        if (nextCalled) {
            nextCalled = false;
            SmallArrayMap map = owner;
            // prepare runs before any removal, from either part.
            map.prepare();
            int current = index;
            if (current < map.size) {
                // index is stepped back so the next call reads slot current again rather than
                // moving past it.
                this.index = current - 1;
                map.removeAt(current);
                return;
            }
            getEntryIterator().remove();
            return;
        }
        ChaCha20Poly1305Serializer.throwIllegalState("remove() was called before next()");
    }
}
