/*
 * Wraps a Kotlin Sequence so it can be iterated only once. iterator takes the stored sequence and
 * clears the reference in one step. Any later call goes to
 * ChaCha20Poly1305Serializer.throwIllegalState.
 */
package app.core;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseSequence implements Sequence {
    
    public final AtomicReference sequenceRef = new AtomicReference();
    
    public SingleUseSequence(Sequence sequence) {
        this.sequenceRef.set(sequence);
    }
    
    @Override
    public final Iterator iterator() {
        // getAndSet makes the take atomic, so when two threads call at once only one receives the
        // sequence.
        final Sequence sequence = (Sequence) this.sequenceRef.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        ChaCha20Poly1305Serializer.throwIllegalState("This sequence can be consumed only once.");
        return null;
    }
}
