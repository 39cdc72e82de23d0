/*
 * Pairs a display label with an int type that TypeUtils.checkValue checks on construction;
 * toString returns the label.
 */
package app.core;

public final class NamedType {
    public final String label;
    public final int type;

    public NamedType(String label, int type) {
        super();
        this.label = label;
        TypeUtils.checkValue(type, "Type");
        this.type = type;
    }

    @Override
    public final String toString() {
        return label;
    }
}
