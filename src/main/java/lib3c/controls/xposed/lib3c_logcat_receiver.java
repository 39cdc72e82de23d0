package lib3c.controls.xposed;

import android.content.Context;

/**
 * Keeps the logcat side of the locker in step with the lock lists.
 */
public class lib3c_logcat_receiver {
    // A changed lock list locks again the apps that were unlocked from the unlock screen
    public static void updateServiceEnableState(Context context) {
        synchronized (lib3c_logcat_service.unlockedPackages) {
            lib3c_logcat_service.unlockedPackages.clear();
        }
    }
}
