package app.core;

/** An ASN.1 universal type: builds its value from an implicitly tagged primitive or constructed encoding. */
public class ConverterBase {
    public final int tagNumber;
    public final Class<?> valueClass;

    public ConverterBase(int tagNumber, Class<?> valueClass) {
        this.tagNumber = tagNumber;
        this.valueClass = valueClass;
    }

    public Asn1Input toResponse(AbstractRepeated sequence) {
        throw new IllegalStateException("unexpected implicit constructed encoding");
    }

    public Asn1Input toValue(TaggedOctets octets) {
        throw new IllegalStateException("unexpected implicit primitive encoding");
    }
}
