// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public class InstallLoggerHolder {
    public static Object logger;
    public InstallLoggerHolder(Context p0, String p1) {
    }
}
