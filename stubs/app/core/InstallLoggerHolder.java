// Stands in for Play Core's split-install service holder (Play Store host, not served): plain.
package app.core;

import android.content.Context;

public class InstallLoggerHolder {
    public static final ByteStringSerializer logger = new ByteStringSerializer("SplitInstallService");
    public InstallLoggerHolder(Context p0, String p1) {
    }
}
