package app.core;

import android.content.Context;

/**
 * The remote and the local version of a module.
 */
public interface ModuleVersions {
    int getDeviceStatus(Context context, boolean z);

    int getStatusCode(Context context);
}
