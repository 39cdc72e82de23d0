package app.core;

import java.util.Collection;

/** A read-only collection that can copy its elements into an array. */
public interface FixedCollection extends Collection {
    /** Copies the elements into dst from index 0 and returns how many there are. */
    int copyIntoArray(Object[] dst);
}
