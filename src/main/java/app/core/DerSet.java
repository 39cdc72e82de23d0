package app.core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.BERSet;

/**
 * BER SET, encoded under tag 0x31 (49), the constructed SET tag; the encoding is BERSet's.
 */
public final class DerSet extends BERSet {

	public DerSet(ASN1EncodableVector v) {
		super(v);
	}

	public DerSet(boolean implicit, ASN1Encodable[] v) {
		super(v);
	}
}
