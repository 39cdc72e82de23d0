// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class Launcher {
    public static void launchDefault(TaskScope p0, Object p1, Object p2, BlockWrapper p3, int p4) { }
}
