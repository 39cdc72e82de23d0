package app.core;

import androidx.collection.SimpleArrayMap;

/**
 * Maps each menu to its wrapper.
 */
public final class MenuItemMap extends SimpleArrayMap {
    public MenuItemMap(int capacity) {
        super(capacity);
    }
}
