package app.core;

import java.util.Collections;
import java.util.Iterator;

public abstract class EncodedBytes extends Element2 implements Iterable {
    public final byte[] bytes;

    public EncodedBytes(ProtocolBase protocol, byte[] bytes) {
        super(protocol);
        this.bytes = bytes;
    }

    @Override
    public final Iterator iterator() {
        if (identifier.type == ValueType.CONSTRUCTED) {
            SequenceValue sequence = (SequenceValue) new ElementDecoder(new ContentLength(19, (byte) 0), 7).decode(ProtocolBase.TAG_CLASS, bytes);
            return sequence.iterator();
        } else {
            return Collections.singletonList(this).iterator();
        }
    }
}
