// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ClassAdapterFactory {
    public ClassAdapterFactory(Class p0, DateStyleAdapter p1, int p2) {
    }
}
