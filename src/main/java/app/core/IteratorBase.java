package app.core;

import java.util.Iterator;

/**
 * An iterator that can't remove: remove throws. kind tells which subclass it is.
 */
public abstract class IteratorBase implements Iterator {
    public final int kind;

    public IteratorBase(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
