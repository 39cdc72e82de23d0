// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class LogFactory {
    public static void get() { }
    public static String makeTag(String p0) { return null; }
}
