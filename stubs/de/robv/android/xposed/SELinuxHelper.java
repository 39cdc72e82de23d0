// Stands in for the Xposed framework API's SELinuxHelper (de.robv.android.xposed:api, host framework, not served): direct file access.
package de.robv.android.xposed;

import de.robv.android.xposed.services.BaseService;

public final class SELinuxHelper {
    private static final BaseService appDataFileService = new BaseService();

    private SELinuxHelper() {
    }

    public static BaseService getAppDataFileService() {
        return appDataFileService;
    }
}
