package app.core;

import java.util.AbstractSet;

/** A read-only set that can show its elements as a list. */
public abstract class FixedSet extends AbstractSet implements FixedCollection {
    public abstract FixedCollection asList();
}
