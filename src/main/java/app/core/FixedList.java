package app.core;

import java.util.AbstractList;

/** A read-only list; isRandomAccess says whether get(index) is cheap. */
public abstract class FixedList extends AbstractList implements FixedCollection {
    public abstract boolean isRandomAccess();

    @Override
    public int copyIntoArray(Object[] dst) {
        int size = size();
        if (isRandomAccess()) {
            for (int i = 0; i < size; i++) {
                dst[i] = get(i);
            }
            return size;
        }
        int i = 0;
        for (Object element : this) {
            dst[i++] = element;
        }
        return i;
    }
}
