// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class SplitSession {
    public Object moduleNames;
    public Object owner;
    public Object splitFiles;
    public static void updateState(int p0, int p1, Object p2, Object p3, Object p4, Object p5, Object p6) { }
    public void updateState(int p0, int p1, Long p2, Long p3, Object p4, Object p5, Object p6) { }
}
