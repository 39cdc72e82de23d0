// Stands in for the Google Mobile Ads SDK internal enum-ordinal helper (obfuscated, not served): plain.
package app.core;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The position of an enum constant in its type. */
    public static int ordinalOf(Object value) {
        return ((Enum<?>) value).ordinal();
    }
}
