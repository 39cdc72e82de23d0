// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class BuildVersionCompat {
    public static int level;
    public static void isAtLeastCodename(String p0) { }
}
