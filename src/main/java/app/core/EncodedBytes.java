/*
 * ASN.1 object holding raw encoded bytes that iterates as its child elements. A constructed tag
 * has its bytes decoded with BER as a SEQUENCE, parsed again on every iterator call, and the
 * sequence's elements are iterated; a primitive tag yields only this object.
 */
package app.core;

import com.hierynomus.asn1.encodingrules.ber.BERDecoder;
import com.hierynomus.asn1.types.ASN1Encoding;
import com.hierynomus.asn1.types.ASN1Object;
import com.hierynomus.asn1.types.ASN1Tag;
import com.hierynomus.asn1.types.constructed.ASN1Sequence;

import java.util.Collections;
import java.util.Iterator;

public abstract class EncodedBytes extends ASN1Object implements Iterable {
    public final byte[] bytes;

    public EncodedBytes(ASN1Tag protocol, byte[] bytes) {
        super(protocol);
        this.bytes = bytes;
    }

    @Override
    public final Iterator iterator() {
        if (tag.getAsn1Encoding() == ASN1Encoding.CONSTRUCTED) {
            ASN1Sequence sequence = (ASN1Sequence) ASN1Tag.SEQUENCE.newParser(new BERDecoder()).parse(ASN1Tag.SEQUENCE, bytes);
            return sequence.iterator();
        } else {
            return Collections.singletonList(this).iterator();
        }
    }
}
