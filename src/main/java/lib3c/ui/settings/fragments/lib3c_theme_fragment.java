/*
 * Builds the theme settings screen and passes several preferences to the activity's
 * lockPreferenceWithListener, each with the advanced-theme id from BillingManager and the
 * activity's reload callback. It tints the usage-color summary with the stored usage color, and it
 * labels the light/dark theme list from the stored theme mode. Clicks on the usage color go
 * through a Dispatcher2 wrapping a UsageColorClickHandler. Changes to the theme list go to a
 * LightThemeChangeHandler, which is given the mode read here.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.BillingManager;
import app.core.Dispatcher2;
import app.core.LightThemeChangeHandler;
import app.core.Prefs;
import app.core.ReloadTask;
import app.core.UsageColorClickHandler;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=325";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_theme, rootKey);
        final lib3c_ui_settings activity = ((lib3c_ui_settings) getActivity());
        // Every later step needs the activity for its reload callback and lock helper, so nothing
        // beyond the XML inflation happens without it.
        if (activity == null) return;

        ReloadTask reloadTask = activity.reloadCallback;
        PreferenceScreen screen = this.getPreferenceScreen();

        activity.lockPreferenceWithListener(screen, R.string.PREFSKEY_FONT_SIZE, BillingManager.getInstance().getAdvancedThemeID(), reloadTask);
        activity.lockPreferenceWithListener(screen, R.string.PREFSKEY_TAB_FONT_SIZE, BillingManager.getInstance().getAdvancedThemeID(), reloadTask);
        activity.lockPreferenceWithListener(screen, R.string.PREFSKEY_TAB_STYLE, BillingManager.getInstance().getAdvancedThemeID(), reloadTask);

        // Set summary for current usage color
        Preference usage = screen.findPreference(this.getString(R.string.PREFSKEY_USAGE_COLOR));
        // The usage entry may be absent; then its summary and click handler are skipped, and the
        // null reference is still handed to the handler built for the main buttons at the end.
        if (usage != null) {
            String str = this.getString(R.string.prefs_summary_usage_color);
            SpannableString ssb = new SpannableString(str);
            ssb.setSpan(new ForegroundColorSpan(Prefs.getUsageColor()), 0, str.length(), 0);
            usage.setSummary(ssb);
            UsageColorClickHandler handler = new UsageColorClickHandler(this, activity, usage);
            usage.setOnPreferenceClickListener(new Dispatcher2(23, activity, handler));
        }

        activity.lockPreferenceWithListener(screen, R.string.PREFSKEY_ICON_THEME, BillingManager.getInstance().getAdvancedThemeID(), reloadTask);

        lib3c_list_preference prefs = screen.findPreference(this.getString(R.string.PREFSKEY_LIGHT_THEME));
        if (prefs != null) {
            int theme = Prefs.getThemeMode();
            // Maps the stored mode to a label: MODE_NIGHT_FOLLOW_SYSTEM gives the system label,
            // MODE_NIGHT_NO the light label, and any other value, such as MODE_NIGHT_YES, the dark
            // label.
            prefs.setSummary(theme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ? R.string.prefs_system_theme :
                    theme == AppCompatDelegate.MODE_NIGHT_NO ? R.string.prefs_light_theme :
                            R.string.prefs_dark_theme);
            // The change handler is given the mode read above as its starting value.
            prefs.setOnPreferenceChangeListener(new LightThemeChangeHandler(this, activity, prefs, theme));
        }

        // Lock buttons
        activity.lockPreferenceWithListener(screen, R.string.PREFSKEY_MAIN_BUTTONS, BillingManager.getInstance().getAdvancedThemeID(), new UsageColorClickHandler(this, activity, usage));
    }
}
