// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class ByteStringSerializer {
    public void debug(String p0) { }
    public void info(String p0) { }
}
