/*
 * ASN.1 SEQUENCE that holds its child elements in a list, optionally along with a byte array kept
 * in encoded.
 */
package app.core;

import com.hierynomus.asn1.types.ASN1Object;
import com.hierynomus.asn1.types.ASN1Tag;

import java.util.ArrayList;
import java.util.Iterator;

public final class SequenceValue extends ASN1Object implements Iterable {
    public byte[] encoded;
    public final ArrayList elements;

    @Override
    public final Object getValue() {
        // getValue and iterator hand out copies, so callers cannot add or remove elements through
        // them.
        return new ArrayList(this.elements);
    }

    @Override
    public final Iterator iterator() {
        return new ArrayList(this.elements).iterator();
    }

    public SequenceValue(ArrayList arrayList) {
        super(ASN1Tag.SEQUENCE);
        // The list is kept as passed in, so later changes the caller makes to it show through.
        this.elements = arrayList;
    }

    public SequenceValue(ArrayList arrayList, byte[] bArr) {
        super(ASN1Tag.SEQUENCE);
        this.elements = arrayList;
        this.encoded = bArr;
    }
}
