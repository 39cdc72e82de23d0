package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class SequenceValue extends ConstructedValue implements Iterable {
    public byte[] encoded;
    public final ArrayList elements;

    @Override
    public final Object getValue() {
        return new ArrayList(this.elements);
    }

    @Override
    public final Iterator iterator() {
        return new ArrayList(this.elements).iterator();
    }

    public SequenceValue(ArrayList arrayList) {
        super(ProtocolBase.SEQUENCE);
        this.elements = arrayList;
    }

    public SequenceValue(ArrayList arrayList, byte[] bArr) {
        super(ProtocolBase.SEQUENCE);
        this.elements = arrayList;
        this.encoded = bArr;
    }
}
