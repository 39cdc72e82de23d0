// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class ViewAnimator {
    public Object viewRef;
    public void cancel() { }
    public void setDuration(long p0) { }
    public void setListener(VisibilityListener p0) { }
}
