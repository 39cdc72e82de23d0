// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ImmutableSet {
    public void contains(String p0) { }
    public static ImmutableSet of(int p0, String p1, String p2, String p3, String p4, String p5) { return null; }
}
