package app.core;

import android.os.Build;

/**
 * Paths of the system partition as the package manager lays them out.
 */
public final class RootFileSystem {
    private RootFileSystem() {
    }

    /** Where the odex of a system APK lives: <apk folder>/oat/<isa>/<apk name>.odex. */
    public static String getOdexPath(String apkPath) {
        int slash = apkPath.lastIndexOf('/');
        String name = apkPath.substring(slash + 1);
        if (name.endsWith(".apk")) {
            name = name.substring(0, name.length() - 4);
        }
        String abi = Build.SUPPORTED_ABIS.length != 0 ? Build.SUPPORTED_ABIS[0] : "armeabi";
        String isa = abi.startsWith("arm64") ? "arm64" : abi.startsWith("arm") ? "arm" : abi;
        return apkPath.substring(0, slash + 1) + "oat/" + isa + "/" + name + ".odex";
    }
}
