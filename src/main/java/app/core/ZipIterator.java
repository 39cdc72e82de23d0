package app.core;

import java.util.Iterator;

import kotlin.Pair;

/** Pairs up the elements of two iterators in step, until either runs out. */
public final class ZipIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ZipIterator(Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean hasNext() {
        return first.hasNext() && second.hasNext();
    }

    @Override
    public Object next() {
        return new Pair(first.next(), second.next());
    }
}
