/*
 * Converts a backup header to and from an ASN.1 SEQUENCE holding a version integer, three octet
 * strings and an optional fifth element. parse reads the elements by position and accepts only
 * version 0, and toASN1Primitive writes the public fields back in that same order. Because of
 * this, a header that is encoded and then parsed again keeps its fields, including the optional
 * element when it is set.
 */
package app.core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public final class BackupHeader extends ASN1Object
{
    /**
     * Null input yields null. Otherwise obj may be anything ASN1Sequence.getInstance accepts.
     * Index 0 is the version and indexes 1 to 3 fill the three byte fields in order, so a sequence
     * with fewer than four elements fails on getObjectAt.
     */
    public static BackupHeader parse(final Object obj)
    {
        if (obj != null)
        {
            final ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(obj);
            final BackupHeader backupHeader = new BackupHeader();
            final int value = ASN1Integer.getInstance(asn1Sequence.getObjectAt(0)).intValueExact();
            backupHeader.version = value;
            if (value == 0)
            {
                backupHeader.firstBytes = Arrays2.copy(ASN1OctetString.getInstance(asn1Sequence.getObjectAt(1)).getOctets());
                backupHeader.secondBytes = Arrays2.copy(ASN1OctetString.getInstance(asn1Sequence.getObjectAt(2)).getOctets());
                backupHeader.thirdBytes = Arrays2.copy(ASN1OctetString.getInstance(asn1Sequence.getObjectAt(3)).getOctets());
                // The optional element is read only when the sequence has exactly five elements.
                // With four elements, or more than five, optional stays null.
                if (asn1Sequence.size() == 5)
                {
                    final ASN1Encodable objectAt = asn1Sequence.getObjectAt(4);
                    OptionalData instance;
                    // The element is already an OptionalData when the sequence was built in
                    // memory. After decoding it is a plain sequence whose first element is the
                    // octet string.
                    if (objectAt instanceof OptionalData)
                    {
                        instance = (OptionalData) objectAt;
                    }
                    else if (objectAt != null)
                    {
                        final ASN1Sequence instance2 = ASN1Sequence.getInstance(objectAt);
                        instance = new OptionalData();
                        instance.data = Arrays2.copy(ASN1OctetString.getInstance(instance2.getObjectAt(0)).getOctets());
                    }
                    else
                    {
                        instance = null;
                    }
                    backupHeader.optional = instance;
                }
                return backupHeader;
            }
            // Reached for any version other than 0. Null is returned only if this call comes back
            // normally.
            ChaCha20Poly1305Serializer.throwIllegalArgument("unrecognized version");
        }
        return null;
    }

    public int version;
    public byte[] firstBytes;
    public byte[] secondBytes;
    public byte[] thirdBytes;
    public OptionalData optional;

    /**
     * Writes the elements in the order parse reads them. optional is appended as the fifth element
     * only when non-null, which is the case parse's size check of 5 restores.
     */
    @Override
    public final ASN1Primitive toASN1Primitive()
    {
        final ASN1EncodableVector asnVector = new ASN1EncodableVector();
        asnVector.add(new ASN1Integer(version));
        asnVector.add(new DEROctetString(firstBytes));
        asnVector.add(new DEROctetString(secondBytes));
        asnVector.add(new DEROctetString(thirdBytes));
        final OptionalData optional = this.optional;
        if (optional != null)
        {
            asnVector.add(new OptionalData(optional.data));
        }
        return new DERSequence(asnVector);
    }
}
