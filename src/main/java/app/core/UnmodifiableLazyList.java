package app.core;

import java.util.AbstractList;

/** Read-only view of a LazyList. */
public final class UnmodifiableLazyList extends AbstractList {
    public final LazyList list;

    public UnmodifiableLazyList(LazyList list) {
        this.list = list;
    }

    @Override
    public final Object get(int index) {
        return list.get(index);
    }

    @Override
    public final int size() {
        return list.size();
    }
}
