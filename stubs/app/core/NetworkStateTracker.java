// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class NetworkStateTracker {
    public static Object TAG;
    public void readState() { }
}
