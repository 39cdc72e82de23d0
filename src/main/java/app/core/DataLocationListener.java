package app.core;

import androidx.preference.Preference;

/** Shows a newly chosen data location as the summary of its preference, and keeps it. */
public final class DataLocationListener implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(newValue == null ? null : newValue.toString());
        return true;
    }
}
