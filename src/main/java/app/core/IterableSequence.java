package app.core;

import kotlin.sequences.Sequence;

import java.util.Iterator;

/** The elements of an Iterable, as a sequence. */
public final class IterableSequence implements Sequence {
    public final Iterable iterable;

    public IterableSequence(Iterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public Iterator iterator() {
        return iterable.iterator();
    }
}
