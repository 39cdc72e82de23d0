/*
 * Read-only ListIterator over a java.util.List. A cursor sitting between elements moves with next
 * and previous and reads through List.get, while add and set always throw
 * UnsupportedOperationException.
 */
package app.core;

import java.util.ListIterator;

public final class ImmutableListIterator extends IteratorBase implements ListIterator {
    public final java.util.List list;
    /**
     * Cursor index in 0..size: next reads the element at position, previous reads the one at
     * position - 1.
     */
    public int position;
    /**
     * Taken from the list once at construction, so hasNext keeps using this count even if the list
     * later changes length.
     */
    public final int size;

    public ImmutableListIterator(java.util.List sequence, int i) {
        super(3);
        int size = sequence.size();
        // A start index equal to size is allowed and places the cursor after the last element, so
        // hasNext is false at once.
        if (i >= 0 && i <= size) {
            this.size = size;
            this.position = i;
            this.list = sequence;
            return;
        }
        NullCheckHelper.reportIndexError(DrawableFactory.indexMessage(i, "index", size));
        throw null;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            XChaCha20Poly1305Handler.throwNoSuchElement();
            return null;
        }
        // Post-increment: with size 2 and position 0, this returns element 0 and leaves position
        // at 1.
        int i = this.position;
        this.position = i + 1;
        return elementAt(i);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            XChaCha20Poly1305Handler.throwNoSuchElement();
            return null;
        }
        // Pre-decrement: from position 1 this moves to 0 and returns element 0, the same element a
        // preceding next returned.
        int i = this.position - 1;
        this.position = i;
        return elementAt(i);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
