package app.core;

/** A protobuf map field's entry: the key and value wire kinds and the value used when none is set. */
public final class MapEntrySchema {
    public final WireKind keyKind;
    public final WireKind valueKind;
    public final Object defaultValue;

    public MapEntrySchema(WireKind keyKind, WireKind valueKind, Object defaultValue) {
        this.keyKind = keyKind;
        this.valueKind = valueKind;
        this.defaultValue = defaultValue;
    }
}
