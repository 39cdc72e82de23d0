/*
 * Lazily applies a MappedSequence's transform to each element of the Iterable held by its base
 * IterableSequence. The transform runs once per next call, and removal is refused.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;

public final class MappingIterator implements Iterator, KMappedMarker {
    public final MappedSequence source;
    public final Iterator iterator;

    public MappingIterator(MappedSequence sequence) {
        this.source = sequence;
        // The casts require sequence.base to be an IterableSequence whose iterable is an Iterable;
        // otherwise construction throws ClassCastException.
        this.iterator = ((Iterable)((IterableSequence)sequence.base).iterable).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The result is not cached, so each element fetched costs one transform call.
        return ((Function1)this.source.transform).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
