// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class LogFactory {
    public static void get() { }
    public static void makeTag(String p0) { }
}
