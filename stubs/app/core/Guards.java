// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public class Guards {
    public static void checkNotNull(AvailabilityChecker p0) { }
    public static void checkNotNull(Context p0) { }
}
