/*
 * Answers contains from the map, where a non-null lookup means present, and size from the map's
 * size field. Iteration, array copying and asList go to the list, so results agree only while the
 * list holds the map's keys.
 */
package app.core;

import java.util.Iterator;

public final class MapBackedSet extends FixedSet {
    public final transient ArrayBackedMap map;
    public final transient FixedList list;

    public MapBackedSet(ArrayBackedMap map, FixedList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return this.list.copyIntoArray(dst);
    }

    @Override
    public final FixedCollection asList() {
        return this.list;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
