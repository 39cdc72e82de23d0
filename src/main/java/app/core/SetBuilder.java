package app.core;

import java.util.Arrays;

/**
 * Collects distinct elements in insertion order; hashTable, when set, finds duplicates.
 */
public final class SetBuilder extends CollectionBuilder {
    public Object[] contents;
    public int size;
    public Object[] hashTable;

    public SetBuilder(int expectedSize) {
        this.contents = new Object[expectedSize];
    }

    @Override
    public SetBuilder add(Object element) {
        if (hashTable != null) {
            // Grow the table before it gets more than 70% full.
            if (size + 1 > hashTable.length * 0.7 && hashTable.length < SetSupport.MAX_TABLE_SIZE) {
                Object[] old = hashTable;
                hashTable = new Object[old.length * 2];
                for (Object o : old) {
                    if (o != null) {
                        insert(o);
                    }
                }
            }
            if (!insert(element)) {
                return this;
            }
        } else {
            for (int i = 0; i < size; i++) {
                if (contents[i].equals(element)) {
                    return this;
                }
            }
        }
        if (size == contents.length) {
            contents = Arrays.copyOf(contents, Math.max(4, size * 2));
        }
        contents[size++] = element;
        return this;
    }

    /** Puts element in the table unless an equal one is there; true when it was added. */
    private boolean insert(Object element) {
        int mask = hashTable.length - 1;
        for (int i = element.hashCode() & mask; ; i = (i + 1) & mask) {
            Object slot = hashTable[i];
            if (slot == null) {
                hashTable[i] = element;
                return true;
            }
            if (slot.equals(element)) {
                return false;
            }
        }
    }
}
