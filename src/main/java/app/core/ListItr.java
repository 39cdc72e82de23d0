/*
 * Read-only ListIterator over a java.util.List that moves a cursor between 0 and the list size
 * captured at construction. next and previous read through elementAt, while add and set always
 * throw UnsupportedOperationException.
 */
package app.core;

import java.util.ListIterator;

public final class ListItr extends IteratorBase implements ListIterator {

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
    
    public final int size;
    public int cursor;
    public final java.util.List list;

    public ListItr(java.util.List list, int index) {
        super(7);
        this.list = list;
        // Size is fixed here, so hasNext and hasPrevious do not see elements added to or removed
        // from the list afterwards.
        this.size = list.size();
        // index may equal size, which puts the cursor after the last element. Any value outside
        // 0..size is rejected before the cursor is set.
        if ((index < 0) || (index > size)) {
            NullCheckHelper.fail(DrawableFactory.indexMessage(index, "index", size));
            throw null;
        }
        this.cursor = index;
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            // Reads at the cursor and then advances it. For example, with cursor 0 this returns
            // element 0 and leaves the cursor at 1.
            return this.elementAt(this.cursor++);
        } else {
            Logger2.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            // Moves back first and then reads, so calling previous right after next returns the
            // same element again.
            return this.elementAt(--this.cursor);
        } else {
            Logger2.throwNoSuchElement();
            return null;
        }
    }

    public final Object elementAt(int index) {
        return list.get(index);
    }
}
