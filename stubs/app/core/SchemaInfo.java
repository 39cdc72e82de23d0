// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class SchemaInfo {
    public SchemaInfo(ProtoVersion p0, String p1, Object[] p2) {
    }
}
