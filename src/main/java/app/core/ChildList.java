/*
 * Keeps an untyped list of items tied to one parent activity.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of items attached to a parent.
 */
public final
class ChildList implements Iterable {
    public final BaseActivity2 parent;

    public final ArrayList items = new ArrayList<>();

    public ChildList(BaseActivity2 parent) {
        this.parent = parent;
    }

    @Override
    public final Iterator iterator() {
        // The iterator is the list's own, so removing through it alters items.
        return items.iterator();
    }
}
