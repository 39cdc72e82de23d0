// Stands in for the Xposed framework API's XC_LoadPackage (de.robv.android.xposed:api, host framework, not served).
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {

    public static class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
    }
}
