/*
 * ConverterBase variant whose behaviour is chosen by a fixed kind. toResponse converts a sequence
 * for kinds 0, 5 and 7 and returns it unchanged for 6. toValue builds a value from the tagged
 * octets' contents for kinds 0 to 4 and returns the octets themselves for 5. Any other kind falls
 * back to the ConverterBase methods.
 */
package app.core;

public final class TypedConverter extends ConverterBase {
    public final int kind;

    /**
     * kind is fixed at construction and picks the branch in both methods.
     */
    public TypedConverter(Class<?> valueClass, int kind) {
        super(2, valueClass);
        this.kind = kind;
    }

    @Override
    public Asn1Input toResponse(AbstractRepeated asn1Sequence) {
        switch (this.kind) {
            case 0:
                return asn1Sequence.toMessageA();
            case 5:
                return asn1Sequence.toMessageB();
            case 6:
                return asn1Sequence;
            case 7:
                return asn1Sequence.toListType();
            default:
                return super.toResponse(asn1Sequence);
        }
    }

    @Override
    public Asn1Input toValue(TaggedOctets taggedOctets) {
        switch (this.kind) {
            case 0:
                return Asn1Converted.fromContents(taggedOctets.contents);
            case 1:
                return Asn1Enumerated.fromContents(false, taggedOctets.contents);
            case 2:
                return new BytesValue(taggedOctets.contents);
            case 3:
                return new Asn1Integer(taggedOctets.contents);
            case 4:
                return ObjectIdentifier.fromContents(false, taggedOctets.contents);
            case 5:
                // Returns the input object itself, with no copy of its contents.
                return taggedOctets;
            default:
                return super.toValue(taggedOctets);
        }
    }
}
