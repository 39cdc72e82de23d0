// Stands in for the Xposed framework API's android.app.AndroidAppHelper (de.robv.android.xposed:api, host framework, not served).
package android.app;

public final class AndroidAppHelper {

    private AndroidAppHelper() {
    }

    public static Application currentApplication() {
        return ActivityThread.currentApplication();
    }

    public static String currentPackageName() {
        String packageName = ActivityThread.currentPackageName();
        return packageName != null ? packageName : "android";
    }
}
