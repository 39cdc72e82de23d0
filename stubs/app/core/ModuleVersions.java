// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.content.Context;

public interface ModuleVersions {
    void getDeviceStatus(Context p0, boolean p1);
    void getStatusCode(Context p0);
}
