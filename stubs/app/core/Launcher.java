// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class Launcher {
    public static void launchDefault(TaskScope p0, Object p1, Object p2, BlockWrapper p3, int p4) { }
}
