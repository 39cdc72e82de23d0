// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class LoaderCompat {
    public static void createDelegateLastLoader(ClassLoader p0, String p1) { }
    public static void prepare() { }
}
