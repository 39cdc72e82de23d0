// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class LoaderCompat {
    public static ClassLoader createDelegateLastLoader(ClassLoader p0, String p1) { return null; }
    public static void prepare() { }
}
