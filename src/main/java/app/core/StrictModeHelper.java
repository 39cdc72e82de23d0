/*
 * Static helper that lets a StrictMode VM policy builder permit unsafe intent launches.
 */
package app.core;

import android.os.StrictMode;

public abstract class StrictModeHelper {

    /**
     * Returns the same builder, so calls can be chained.
     */
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }

}
