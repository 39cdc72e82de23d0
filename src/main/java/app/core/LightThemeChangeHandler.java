package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

/**
 * Light/dark/system choice (-1 system, 1 light, 0 dark): applies the night mode and reloads the UI
 * when the mode differs from the one the screen was opened with.
 */
public final class LightThemeChangeHandler implements Preference.OnPreferenceChangeListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final lib3c_list_preference preference;
    public final int oldMode;

    public LightThemeChangeHandler(Fragment fragment, lib3c_ui_settings activity, lib3c_list_preference preference, int oldMode) {
        this.fragment = fragment;
        this.activity = activity;
        this.preference = preference;
        this.oldMode = oldMode;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        int light = Integer.parseInt(newValue.toString());
        int mode = light == -1 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : light == 1 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
        if (mode != oldMode) {
            new Handler(Looper.getMainLooper()).post(() -> {
                AppCompatDelegate.setDefaultNightMode(mode);
                lib3c_ui_settings.startLoader(activity);
            });
        }
        return true;
    }
}
