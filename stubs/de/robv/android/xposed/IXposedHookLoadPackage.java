// Stands in for the Xposed framework API's IXposedHookLoadPackage (de.robv.android.xposed:api, host framework, not served).
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
