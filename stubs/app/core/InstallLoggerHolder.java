// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.content.Context;

public class InstallLoggerHolder {
    public static Object logger;
    public InstallLoggerHolder(Context p0, String p1) {
    }
}
