// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class DecelerationEngine {
    public Object reversed;
    public Object start;
    public void setup(float p0, float p1, float p2, float p3, float p4) { }
}
