// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class SqlTypes {
    public static Object sqlDateConverter;
    public static Object sqlSupported;
    public static Object sqlTimeConverter;
}
