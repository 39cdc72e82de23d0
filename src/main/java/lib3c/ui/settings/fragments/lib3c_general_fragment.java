/*
 * Loads the general settings screen from R.xml.at_hcs_general and attaches change and click
 * listeners to its entries. The data location goes through DataLocationListener, a language change
 * through ReloadTask code 2, and a temperature change through the activity's shared
 * reloadCallback. The nav-bar reset uses ReloadTask code 3, and the yes/no and cache resets use
 * ResetListener codes 0 and 1. If getActivity returns null, the screen is shown without any
 * listeners.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.DataLocationListener;
import app.core.ReloadTask;
import app.core.ResetListener;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_general_fragment extends lib3c_preference_fragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_general, rootKey);
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity == null) {
            return;
        }
        
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        
        // Data location
        Preference appData = preferenceScreen.findPreference(getResources().getString(R.string.PREFSKEY_APP_DATA));
        if (appData != null) {
            // A change of data location goes through DataLocationListener instead of being applied
            // directly.
            appData.setOnPreferenceChangeListener(new DataLocationListener());
        }
    
        // Language and temperature
        Preference language = preferenceScreen.findPreference(getResources().getText(R.string.PREFSKEY_LANGUAGE));
        // findPreference takes a CharSequence, so the key can come from getText here as well as
        // from getString elsewhere.
        if (language != null) {
            language.setOnPreferenceChangeListener(new ReloadTask(activity, 2));
        }
        Preference temperature = preferenceScreen.findPreference(getResources().getText(R.string.PREFSKEY_TEMPERATURE));
        if (temperature != null) {
            temperature.setOnPreferenceChangeListener(activity.reloadCallback);
        }
    
        // Reset nav bar
        Preference resetNavBar = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_NAV_BAR));
        if (resetNavBar != null) {
            resetNavBar.setOnPreferenceClickListener(new ReloadTask(activity, 3));
        }
    
        // Reset yes/no
        Preference resetYesNo = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_YES_NO));
        if (resetYesNo != null) {
            // The resets receive this fragment as well as the activity, unlike the reload tasks,
            // which receive only the activity.
            resetYesNo.setOnPreferenceClickListener(new ResetListener(this, activity, 0));
        }
    
        // Reset cache
        Preference resetCache = preferenceScreen.findPreference(getString(R.string.PREFSKEY_RESET_CACHE));
        if (resetCache != null) {
            resetCache.setOnPreferenceClickListener(new ResetListener(this, activity, 1));
        }
    }
    
    @Override
    public String getHelpUrl() {
        // Replaces the base fragment's help page with the one for this screen.
        return "https://docs.example/wp/?page_id=324";
    }
}
