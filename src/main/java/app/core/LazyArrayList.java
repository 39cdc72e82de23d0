package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Mutable LazyList backed by an ArrayList. */
public final class LazyArrayList extends ProtobufList implements LazyList {
    public final ArrayList list;

    public LazyArrayList(int capacity) {
        this.list = new ArrayList(capacity);
    }

    @Override
    public final Object get(int index) {
        return list.get(index);
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final boolean addAll(int index, java.util.Collection c) {
        return list.addAll(index, new ArrayList(c));
    }

    @Override
    public final List unmodifiableView() {
        return new UnmodifiableLazyList(this);
    }
}
