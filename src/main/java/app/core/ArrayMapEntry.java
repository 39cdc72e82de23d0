package app.core;

import java.util.AbstractMap;
import java.util.Map;

/** An entry kept in the array part of a SmallArrayMap. */
public final class ArrayMapEntry extends AbstractMap.SimpleEntry {
    public ArrayMapEntry(Map.Entry entry) {
        super(entry);
    }
}
