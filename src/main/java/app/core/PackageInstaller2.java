package app.core;

import android.content.pm.ApplicationInfo;

import lib3c.lib3c_root;

/** Facts about this app's own package. */
public class PackageInstaller2 {
    /** True when this app is a debuggable build. */
    public static boolean isDebuggable() {
        return (lib3c_root.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
