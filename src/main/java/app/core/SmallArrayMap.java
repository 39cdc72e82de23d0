package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** A map that keeps its first entries in an array and the rest, sorted, in an overflow map. */
public final class SmallArrayMap {
    public Object[] array;
    public int size;
    public Map overflow = Collections.emptyMap();

    public SmallArrayMap(int capacity) {
        this.array = new Object[capacity];
    }

    /** Makes the overflow map changeable before entries are moved or removed. */
    public final void prepare() {
        if (!(overflow instanceof TreeMap)) {
            overflow = new TreeMap(overflow);
        }
    }

    /** Removes the array entry at {@code index}; the first overflow entry moves into the array. */
    public final Object removeAt(int index) {
        prepare();
        Object removed = ((ArrayMapEntry) array[index]).getValue();
        System.arraycopy(array, index + 1, array, index, size - index - 1);
        array[--size] = null;
        if (!overflow.isEmpty()) {
            Iterator iterator = overflow.entrySet().iterator();
            array[size++] = new ArrayMapEntry((Map.Entry) iterator.next());
            iterator.remove();
        }
        return removed;
    }
}
