package app.core;

import java.lang.annotation.Annotation;

/**
 * A ProtoFieldTag with the given field number. Equal tags are equal, so descriptors holding them
 * compare equal.
 */
public final class FieldTagValue implements ProtoFieldTag {
    private final int tag;

    public FieldTagValue(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtoFieldTag.class;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProtoFieldTag && ((ProtoFieldTag) other).tag() == tag;
    }

    @Override
    public int hashCode() {
        // As an annotation: 127 times the member name's hash, xor the value's hash.
        return (127 * "tag".hashCode()) ^ tag;
    }
}
