// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class DateStyleAdapter {
    public DateStyleAdapter(DefaultDateConverter p0, int p1, int p2) {
    }
    public DateStyleAdapter(DateConverter p0, int p1, int p2) {
    }
}
