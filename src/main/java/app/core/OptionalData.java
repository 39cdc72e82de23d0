package app.core;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/** The optional last part of a BackupHeader: a sequence holding one octet string. */
public final class OptionalData extends ASN1Object {
    public byte[] data;

    public OptionalData() {
    }

    public OptionalData(byte[] data) {
        this.data = data;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DERSequence(new DEROctetString(data));
    }
}
