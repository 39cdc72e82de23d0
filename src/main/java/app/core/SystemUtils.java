package app.core;

import android.content.Context;
import android.os.PowerManager;

/**
 * Checks of the system settings that boot schedules depend on.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** True when battery optimisation still applies to this app, which may hold back boot work. */
    public static boolean check(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
