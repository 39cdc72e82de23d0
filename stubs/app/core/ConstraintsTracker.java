// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public class ConstraintsTracker {
    public ConstraintsTracker(Context p0, RequestBuilder2 p1, Object p2) {
    }
}
