package app.core;

import java.util.List;

/** A message list field that can hand out a mutable copy with room for more elements. */
public interface GrowableList extends List {
    GrowableList withCapacity(int capacity);
}
