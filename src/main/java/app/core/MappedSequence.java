package app.core;

import kotlin.sequences.Sequence;

import java.util.Iterator;

/** A sequence whose elements are those of its base, each passed through the transform. */
public final class MappedSequence implements Sequence {
    public final Sequence base;
    public final Object transform;

    public MappedSequence(Sequence base, Object transform) {
        this.base = base;
        this.transform = transform;
    }

    @Override
    public Iterator iterator() {
        return new MappingIterator(this);
    }
}
