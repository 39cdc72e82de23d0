// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class SwitchFunction {
    public SwitchFunction(int p0) {
    }
}
