// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class LiteMapField {
    public Object mutable;
    public LiteMapField(LiteMapField p0) {
    }
    public LiteMapField() {
    }
    public void ensureMutable() { }
    public void isEmpty() { }
    public void putAll(LiteMapField p0) { }
}
