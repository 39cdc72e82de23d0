/*
 * Exposes an ArrayBackedMap's pairs as a fixed, random-access list of immutable entries, read live
 * from its alternating key/value array, so size follows the map.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends FixedList {
    public final ArrayBackedMap backing;

    @Override
    public final Object get(int index) {
        ArrayBackedMap backing = this.backing;
        Preconditions.checkElementIndex(index, backing.size);
        Object[] keysAndValues = backing.alternatingKeysAndValues;
        // Entry i sits at slots 2i and 2i+1, e.g. index 3 reads slots 6 and 7; a null key or value
        // throws.
        int keyIndex = index + index;
        Object key = keysAndValues[keyIndex];
        Objects.requireNonNull(key);
        Object value = keysAndValues[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final boolean isRandomAccess() {
        return true;
    }

    public EntryListView(ArrayBackedMap map) {
        this.backing = map;
    }

    @Override
    public final int size() {
        return this.backing.size;
    }
}
