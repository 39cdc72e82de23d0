/*
 * Static one-line wrappers that read the power-save flag from a PowerManager and turn a Locale
 * into its BCP 47 language tag.
 */
package app.core;

import android.os.PowerManager;

import java.util.Locale;

public abstract class DeviceUtils {
    public static boolean isPowerSaveEnabled(PowerManager powerManager) {
        return powerManager.isPowerSaveMode();
    }

    public static String languageTagOf(Locale locale) {
        return locale.toLanguageTag();
    }
}
