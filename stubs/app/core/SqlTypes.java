// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class SqlTypes {
    public static DateConverter sqlDateConverter;
    public static boolean sqlSupported;
    public static DateConverter sqlTimeConverter;
}
