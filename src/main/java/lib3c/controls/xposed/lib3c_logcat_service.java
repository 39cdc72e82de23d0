package lib3c.controls.xposed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;

/**
 * The logcat side of the locker, used when Xposed is not active: the log must be readable, and the
 * packages unlocked from the unlock screen are remembered for this process.
 */
public class lib3c_logcat_service {
    public static final HashSet<String> unlockedPackages = new HashSet<>();

    // The log of other apps can be read only with READ_LOGS granted (through root)
    public boolean logcatOK(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.READ_LOGS") == PackageManager.PERMISSION_GRANTED;
    }

    public static void UnlockAppService(Context context, String packageName) {
        synchronized (unlockedPackages) {
            unlockedPackages.add(packageName);
        }
    }
}
