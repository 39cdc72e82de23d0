// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class Utf8Tail {
    public static void incompleteState(byte[] p0, int p1, int p2) { }
}
