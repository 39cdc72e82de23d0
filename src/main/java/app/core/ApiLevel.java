package app.core;

import android.os.Build;

/**
 * Checks of the device's Android API level.
 */
public final class ApiLevel {
    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
