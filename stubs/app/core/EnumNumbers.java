// Stands in for the Google Mobile Ads SDK internal enum-number helper (obfuscated, not served): plain.
package app.core;

public final class EnumNumbers {
    private EnumNumbers() {
    }

    /** The wire number of the constant at the given position; the stand-in keeps the position. */
    public static int _getNumber$2(int ordinal) {
        return ordinal;
    }
}
