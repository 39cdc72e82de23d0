package app.core;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseSequence implements ItemSequence {
    
    public final AtomicReference sequenceRef = new AtomicReference();
    
    public SingleUseSequence(ItemSequence sequence) {
        this.sequenceRef.set(sequence);
    }
    
    @Override
    public final Iterator iterator() {
        final ItemSequence sequence = (ItemSequence) this.sequenceRef.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        ChaCha20Poly1305Serializer.throwIllegalState("This sequence can be consumed only once.");
        return null;
    }
}
