/*
 * Walks a list in both directions with a cursor that sits between elements, reading through
 * list.get and never changing the list. The size is captured once, so later changes to the list's
 * length are not seen.
 */
package app.core;

import java.util.ListIterator;

public final class FixedListIterator extends IteratorBase implements ListIterator {
    public final java.util.List list;
    public int cursor;
    public final int size;

    public FixedListIterator(java.util.List list, int
            startIndex) {
        super(6);
        this.list = list;
        int listSize = list.size();
        // startIndex may be anywhere from 0 to size inclusive; size itself puts the cursor after
        // the last element, so hasNext starts false.
        com.google.common.base.Preconditions.checkPositionIndex(startIndex, listSize);
        size = listSize;
        cursor = startIndex;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object itemAt(int index) {
        return list.get(index);
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            return itemAt(cursor++);
        }
        // Past either end, Logger2.throwNoSuchElement is called before the null return.
        Logger2.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Because the cursor is decremented before the read, next followed by previous returns
            // the same element twice.
            cursor--;
            return itemAt(cursor);
        }
        Logger2.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
