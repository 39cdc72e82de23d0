package app.core;

import android.app.ActivityManager;

/**
 * Memory details that exist from API level 34 on.
 */
public final class Api34Helper {
    /** The memory size the device is advertised with, as read into mi. */
    public static long updateMemoryInfo(ActivityManager.MemoryInfo mi) {
        return mi.advertisedMem;
    }
}
