package app.core;

/**
 * A read-only map of size entries whose keys and values alternate in one array: the key of entry i
 * at 2i, its value at 2i+1.
 */
public final class ArrayBackedMap {
    public final Object[] alternatingKeysAndValues;
    public final int size;

    public ArrayBackedMap(Object[] alternatingKeysAndValues, int size) {
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.size = size;
    }

    /** The value of key, or null when the map has no such key. */
    public Object get(Object key) {
        for (int i = 0; i < size; i++) {
            if (alternatingKeysAndValues[2 * i].equals(key)) {
                return alternatingKeysAndValues[2 * i + 1];
            }
        }
        return null;
    }
}
