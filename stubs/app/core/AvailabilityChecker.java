// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public class AvailabilityChecker {
    public void resolveCode(Context p0, int p1) { }
}
