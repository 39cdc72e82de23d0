package app.core;

import java.util.Set;

/**
 * An ASN.1 tag: its class, number and encoding (primitive or constructed), with the encodings it
 * may take. Subclasses make the converters that read and write its values.
 */
public abstract class ProtocolBase {
    public final ProtocolType tagClass;
    public final int tag;
    public final Validator encoding;
    public final Set supportedEncodings;

    /** The encoding is primitive when the supported encodings allow it, else constructed. */
    public ProtocolBase(ProtocolType tagClass, int tag, Set supportedEncodings) {
        this(tagClass, tag, supportedEncodings.contains(Validator.PRIMITIVE) ? Validator.PRIMITIVE : Validator.CONSTRUCTED, supportedEncodings);
    }

    public ProtocolBase(ProtocolType tagClass, int tag, Validator encoding, Set supportedEncodings) {
        this.tagClass = tagClass;
        this.tag = tag;
        this.encoding = encoding;
        this.supportedEncodings = supportedEncodings;
    }

    public abstract ConverterBase newInputWrapper(ContentLength input);

    public abstract ConverterBase newOutputWrapper(Counter output);
}
