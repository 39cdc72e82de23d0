/*
 * Builds the colors settings screen from its XML resource and sets up three color preferences:
 * user, system and kernel. For each one it shows the summary text tinted with the color currently
 * stored in Prefs, and it routes clicks through a Dispatcher2 wrapping a ColorClickHandler. The
 * three blocks differ only in key, summary string, Prefs getter, handler index (0, 1, 2) and
 * dispatcher id (20, 21, 22).
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.ColorClickHandler;
import app.core.Dispatcher2;
import app.core.Prefs;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?page_id=325";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_general_colors, rootKey);
        lib3c_ui_settings activity = ((lib3c_ui_settings) getActivity());
        // Without the hosting settings activity no handler can be built, so the inflated
        // preferences are left without tinted summaries or click listeners.
        if (activity == null) return;

        PreferenceScreen screen = this.getPreferenceScreen();

        // Set summary for current user color
        {
            Preference prefs = screen.findPreference(this.getString(R.string.PREFSKEY_USER_COLOR));
            String str = this.getString(R.string.prefs_summary_user_color);
            SpannableString ssb = new SpannableString(str);
            // The span runs from 0 to the string length, so the whole summary shows in the color
            // read from Prefs when the screen is created.
            ssb.setSpan(new ForegroundColorSpan(Prefs.getUserColor()), 0, str.length(), 0);
            prefs.setSummary(ssb);
            // The handler receives the fragment, the activity and this preference plus index 0;
            // the system and kernel blocks pass 1 and 2.
            ColorClickHandler handler = new ColorClickHandler(this, activity, prefs, 0);
            prefs.setOnPreferenceClickListener(new Dispatcher2(20, activity, handler));
        }

        // Set system summary for current system color
        {
            Preference prefs = screen.findPreference(this.getString(R.string.PREFSKEY_SYSTEM_COLOR));
            String str = this.getString(R.string.prefs_summary_system_color);
            SpannableString ssb = new SpannableString(str);
            ssb.setSpan(new ForegroundColorSpan(Prefs.getSystemColor()), 0, str.length(), 0);
            prefs.setSummary(ssb);
            ColorClickHandler handler = new ColorClickHandler(this, activity, prefs, 1);
            prefs.setOnPreferenceClickListener(new Dispatcher2(21, activity, handler));
        }

        // Set kernel summary for current kernel color
        {
            Preference prefs = screen.findPreference(this.getString(R.string.PREFSKEY_KERNEL_COLOR));
            String str = this.getString(R.string.prefs_summary_kernel_color);
            SpannableString ssb = new SpannableString(str);
            ssb.setSpan(new ForegroundColorSpan(Prefs.getKernelColor()), 0, str.length(), 0);
            prefs.setSummary(ssb);
            ColorClickHandler handler = new ColorClickHandler(this, activity, prefs, 2);
            prefs.setOnPreferenceClickListener(new Dispatcher2(22, activity, handler));
        }
    }
}
