// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.net.Uri;

public class CompactMap {
    public CompactMap(int p0) {
    }
    public void clear() { }
    public static CompactMap create() { return null; }
    public void get(Object p0) { }
    public void get(String p0) { }
    public void put(String p0, Uri p1) { }
    public void values() { }
}
