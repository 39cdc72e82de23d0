package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the colour picked for a colours row (0 user, 1 system, 2 kernel) and redraws its
 * summary in it.
 */
public final class ColorClickHandler implements ColorChangeUpdater {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final Preference preference;
    public final int index;

    public ColorClickHandler(Fragment fragment, lib3c_ui_settings activity, Preference preference, int index) {
        this.fragment = fragment;
        this.activity = activity;
        this.preference = preference;
        this.index = index;
    }

    @Override
    public final void onColorChanged(int color) {
        Prefs.getEditor().putInt(preference.getKey(), color).apply();
        Prefs.load(activity);
        setColoredSummary(preference, color);
        lib3c_ui_settings.startLoader(activity);
    }

    public static void setColoredSummary(Preference preference, int color) {
        CharSequence summary = preference.getSummary();
        String str = summary != null ? summary.toString() : "";
        SpannableString ssb = new SpannableString(str);
        ssb.setSpan(new ForegroundColorSpan(color), 0, str.length(), 0);
        preference.setSummary(ssb);
    }
}
