// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public class LoaderCompat {
    public static ClassLoader createDelegateLastLoader(ClassLoader p0, String p1) { return null; }
    public static void prepare() { }
}
