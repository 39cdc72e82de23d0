package app.core;

/**
 * Sizing of the open-addressing hash tables of the set builders.
 */
public final class SetSupport {
    public static final int MAX_TABLE_SIZE = 1 << 30;

    /** Smallest power of two that keeps the table at most 70% full for setSize entries. */
    public static int chooseTableSize(int setSize) {
        setSize = Math.max(setSize, 2);
        if (setSize < 751619276) {
            int tableSize = Integer.highestOneBit(setSize - 1) << 1;
            while (tableSize * 0.7 < setSize) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        if (setSize >= MAX_TABLE_SIZE) {
            throw new IllegalArgumentException("collection too large");
        }
        return MAX_TABLE_SIZE;
    }
}
