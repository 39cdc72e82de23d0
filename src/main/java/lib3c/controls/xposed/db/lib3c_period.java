package lib3c.controls.xposed.db;

/**
 * Names a yearly date range; ordering is by start then end, and equality and hash use only start
 * and end, so id and name never affect map lookups.
 */
public class lib3c_period implements Comparable<lib3c_period> {
    public int id;
    public String name;
    public long start;
    public long end;

    @Override
    public int compareTo(lib3c_period other) {
        if (start > other.start) return 1;
        if (start < other.start) return -1;
        if (end > other.end) return 1;
        if (end < other.end) return -1;
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof lib3c_period) {
            lib3c_period other = (lib3c_period)o;
            return other.start == start && other.end == end;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal start and end give an equal sum, which keeps hashCode consistent with equals.
        return String.valueOf(start + end).hashCode();
    }
}
