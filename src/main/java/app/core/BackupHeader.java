package app.core;

public final class BackupHeader extends Asn1Base
{
    /**
     * Returns null for null input. Only version 0 is parsed; any other version goes to
     * throwIllegalArgument.
     */
    public static BackupHeader parse(final Asn1Input obj)
    {
        if (obj != null)
        {
            final Asn1Sequence asn1Sequence = Asn1Sequence.getInstance(obj);
            final BackupHeader backupHeader = new BackupHeader();
            final int value = Asn1Integer.getInstance(asn1Sequence.getObjectAt(0)).getValue();
            backupHeader.version = value;
            // Version 0 needs at least four elements: the version, then three octet strings in a
            // fixed order.
            if (value == 0)
            {
                backupHeader.firstBytes = Arrays2.copy(Asn1OctetString.getInstance(asn1Sequence.getObjectAt(1)).octets);
                backupHeader.secondBytes = Arrays2.copy(Asn1OctetString.getInstance(asn1Sequence.getObjectAt(2)).octets);
                backupHeader.thirdBytes = Arrays2.copy(Asn1OctetString.getInstance(asn1Sequence.getObjectAt(3)).octets);
                // A fifth element is optional. It may already be an OptionalData, or a sequence
                // whose first element is the octet string.
                if (asn1Sequence.size() == 5)
                {
                    final DataSource objectAt = asn1Sequence.getObjectAt(4);
                    OptionalData instance;
                    if (objectAt instanceof OptionalData)
                    {
                        instance = (OptionalData) objectAt;
                    }
                    else if (objectAt != null)
                    {
                        final Asn1Sequence instance2 = Asn1Sequence.getInstance(objectAt);
                        instance = new OptionalData();
                        instance.data = Arrays2.copy(Asn1OctetString.getInstance(instance2.getObjectAt(0)).octets);
                    }
                    else
                    {
                        instance = null;
                    }
                    backupHeader.optional = instance;
                }
                return backupHeader;
            }
            ChaCha20Poly1305Serializer.throwIllegalArgument("unrecognized version");
        }
        return null;
    }

    public int version;
    public byte[] firstBytes;
    public byte[] secondBytes;
    public byte[] thirdBytes;
    public OptionalData optional;

    @Override
    public final Asn1Input toAsn1Object()
    {
        final AsnVector asnVector = new AsnVector();
        asnVector.add(new Asn1Integer(version));
        asnVector.add(new TaggedOctets(firstBytes, 0));
        asnVector.add(new TaggedOctets(secondBytes, 0));
        asnVector.add(new TaggedOctets(thirdBytes, 0));
        final OptionalData optional = this.optional;
        if (optional != null)
        {
            asnVector.add(new OptionalData(optional.data));
        }
        final RepeatedMessageField sequence = new RepeatedMessageField(asnVector, 0);
        sequence.encodedLength = -1;
        return sequence;
    }
}
