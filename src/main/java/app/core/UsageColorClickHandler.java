package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the picked usage colour and redraws its summary; as a change listener (main buttons) it
 * reloads the UI once the new value is stored.
 */
public final class UsageColorClickHandler implements ColorChangeUpdater, Preference.OnPreferenceChangeListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final Preference preference;

    public UsageColorClickHandler(Fragment fragment, lib3c_ui_settings activity, Preference preference) {
        this.fragment = fragment;
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final void onColorChanged(int color) {
        Prefs.getEditor().putInt(preference.getKey(), color).apply();
        Prefs.load(activity);
        ColorClickHandler.setColoredSummary(preference, color);
        lib3c_ui_settings.startLoader(activity);
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        new Handler(Looper.getMainLooper()).post(() -> lib3c_ui_settings.startLoader(activity));
        return true;
    }
}
