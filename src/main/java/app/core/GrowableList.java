package app.core;

import java.util.List;

/** A message list field that can hand out a mutable copy with room for more elements. */
public interface GrowableList<E> extends List<E> {
    GrowableList<E> withCapacity(int capacity);
}
